/*
 * Loads a LinkedIn Person through LinkedInHelper, using a token and secret read from the
 * "LIKEDIN_OAUTH" shared preferences, and prints its fields to standard output. The helper reports
 * the result to loadPersonInformation, which keeps the person in mCurrentPerson.
 * onRetainNonConfigurationInstance passes that person to the activity recreated after a
 * configuration change, and the load button shows it again without a new fetch. onNewIntent passes
 * the incoming URI to the helper to finish authentication, and the clear button asks it to clear
 * its tokens.
 */
package com.torritra.linkedin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;

import com.google.code.linkedinapi.schema.DateOfBirth;
import com.google.code.linkedinapi.schema.Person;
import com.torritra.R;

public class SecoundActivitySample extends Activity{

    private LinkedInHelper linkedInHelper;
    private Button load;
    private Button btnClear;
    private Person mCurrentPerson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secound_temp);
        
         load = (Button)findViewById(R.id.load);
         btnClear = (Button)findViewById(R.id.btnClear);
        // Read once in onCreate with null as the default and captured by the load listener, so
        // later changes to these preferences are not picked up until the activity is recreated.
        SharedPreferences settings = getSharedPreferences("LIKEDIN_OAUTH", MODE_PRIVATE);
        String token = settings.getString("token", null);
        String tokenSecret = settings.getString("tokenSecret", null);
            
        linkedInHelper = new LinkedInHelper(this);
        // Registered before any fetch, so the helper already has somewhere to deliver the person.
        linkedInHelper.setOnOnLoadPersonInformationListioner(loadPersonInformation);
        // Unlike MainActivity, this policy detects all thread violations and logs them instead of
        // permitting them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.detectAll().penaltyLog().build();
	  StrictMode.setThreadPolicy(policy);
        load.setOnClickListener(new Button.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	// A person retained across a configuration change is shown without fetching again
                	Person savedPerson = (Person) getLastNonConfigurationInstance();
                        if (savedPerson == null)
                        	linkedInHelper.fetchInfo(token, tokenSecret,new LinkedInAuthDialog.OnLoadCancelDialogLinkedInListioner() {
					
					@Override
					public void onCancel() {
					}
				});
                        else
                        {
                        	mCurrentPerson = savedPerson;
                        	// Goes through the same listener as a fresh fetch, so a restored
                        	// person is printed the same way.
                        	loadPersonInformation.OnLoadPersonInfo(mCurrentPerson);
                        }
                }
        });
        
        btnClear.setOnClickListener(new Button.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                linkedInHelper.clearTokens();
                    
            }
    });
        
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
            // Hands the helper the URI carried by the incoming intent.
            linkedInHelper.authenticationFinish(intent.getData());       
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
            // Returns null if no person has loaded yet, and the load button then fetches again.
            return mCurrentPerson;
    }

    LinkedInHelper.OnLoadPersonInformation loadPersonInformation = new LinkedInHelper.OnLoadPersonInformation() {
	
	@Override
	public void OnLoadPersonInfo(Person person) {
		// Stored first so it can be retained over a configuration change.
		mCurrentPerson = person;
		String fname = person.getFirstName() + " " + person.getLastName();
		System.out.println("First Name Last Name==> " + fname);
		String profHedline = person.getHeadline();
		System.out.println("Prof Hedline===> " + profHedline);
		String profLocat = person.getMainAddress();
		System.out.println("Prof Location===> " + profLocat);
		String profIndustry = person.getIndustry();
		System.out.println("Prof Industry==> " + profIndustry);
		System.out.println("getNumConnections==> " + person.getNumConnections());
		System.out.println("getDateOfBirth==> " + person.getDateOfBirth());

		DateOfBirth date = person.getDateOfBirth();
		if (date != null)
			System.out.println("Day======> " + date.getDay() + "\n Month ===> "
					+ date.getMonth() + "\n Year ===> " + date.getYear());

		System.out.println("getEducations==> " + person.getEducations());
		// Positions are read without a null check, unlike the date of birth above.
		System.out.println("getPositions==> "
				+ person.getPositions().getPositionList());
		System.out.println("Get email address===> " + person.getEmailAddress());
		
	}
};

}
