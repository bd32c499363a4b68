/*
 * Connects to LinkedIn through OAuth and prints the signed-in member's profile to standard output.
 * The Connect button shows a LinkedInAuthDialog, and its verify callback saves the verifier,
 * token, secret and authorization URL through GeneralHelperForLinkedIn before calling loadProfile.
 * loadProfile swaps the request token and verifier for an access token on a background task, then
 * starts GetFullProfileDetailLogedInUserAsync, whose listener prints the returned Person. The
 * profile button rebuilds the request token from the saved preferences, so it depends on a
 * completed Connect having stored them first.
 */
package com.torritra.linkedin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Connections;
import com.google.code.linkedinapi.schema.DateOfBirth;
import com.google.code.linkedinapi.schema.Education;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.PhoneNumbers;
import com.google.code.linkedinapi.schema.Position;
import com.torritra.R;
import com.torritra.linkedin.asyncapi.GetFullProfileDetailLogedInUserAsync;
import com.torritra.linkedin.been.OnLoadProfileInfoListioner;

public class MainActivity extends Activity {

	// Variables
	private Context myContext;

	private Button btnConnect;
	private Button btnGetProfileInfo;
	private Button btnGetConnectionInfo;

	/**
	 * Replaced by a new dialog on each Connect click, so the verify listener has to be attached to
	 * every new instance.
	 */
	private LinkedInAuthDialog linkedInAuthDialog;

	/**
	 * Holds string preferences under fixed keys: onVerify writes them and the profile button reads
	 * them back, so the key names must match in both places.
	 */
	private GeneralHelperForLinkedIn generalHelperForLinkedIn;

	/*
	 * LinkedIn
	 */
	public final LinkedInApiClientFactory FACTORY = LinkedInApiClientFactory
			.newInstance("YOUR_API_KEY", "YOUR_API_SECRET");
	/**
	 * Used only by loadProfile to swap a request token and verifier for an access token.
	 */
	public final LinkedInOAuthService OAUTH_SERVICES = LinkedInOAuthServiceFactory
			.getInstance().createLinkedInOAuthService("YOUR_API_KEY",
					"YOUR_API_SECRET");

	LinkedInApiClient linkedInApiClient;

	// Events
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		myContext = this;
		btnConnect = (Button) findViewById(R.id.btnConnect);
		btnGetProfileInfo = (Button) findViewById(R.id.btnGetProfileInfo);
		btnGetConnectionInfo = (Button) findViewById(R.id.btnGetConnectionInfo);
		generalHelperForLinkedIn = new GeneralHelperForLinkedIn(myContext);

		// Relaxes the thread policy; the getOAuthAccessToken calls themselves run in loadProfile's
		// background task.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		linkedInAuthDialog = new LinkedInAuthDialog(myContext);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each click, and the listener is set again before it
				// is shown.
				linkedInAuthDialog = new LinkedInAuthDialog(myContext);
				linkedInAuthDialog.setVerifierListener(onVerifyListener);
				linkedInAuthDialog.show();
			}
		});

		btnGetProfileInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Token and secret come from the keys written in onVerify, which lets a profile
				// load be repeated without signing in again.
				String accessToken = generalHelperForLinkedIn
						.loadPreferences("AFDouthtokenpref");
				String accessSecreate = generalHelperForLinkedIn
						.loadPreferences("AFDouathsecretpref");
				LinkedInRequestToken loAccessToken;
				loAccessToken = new LinkedInRequestToken(accessToken,
						accessSecreate);

				loadProfile(loAccessToken, generalHelperForLinkedIn
						.loadPreferences("linkedverifierpref"));
			}
		});

		btnGetConnectionInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		
		// Attaches the listener to the dialog created in onCreate, although a Connect click
		// replaces that instance before showing one.
		linkedInAuthDialog.setVerifierListener(onVerifyListener);
	}

	// Exchanges the request token in the background, then loads the full profile. A failed
	// exchange is printed and no profile is loaded.
	private void loadProfile(final LinkedInRequestToken requestToken, final String verifier) {
		// doInBackground runs the token exchange off the UI thread, and onPostExecute gets its
		// result back on the UI thread.
		new AsyncTask<Void, Void, LinkedInAccessToken>() {
			@Override
			protected LinkedInAccessToken doInBackground(Void... params) {
				try {
					return OAUTH_SERVICES.getOAuthAccessToken(requestToken, verifier);
				} catch (Exception ex) {
					ex.printStackTrace();
					// Null stands for a failed exchange, and onPostExecute checks for it.
					return null;
				}
			}

			@Override
			protected void onPostExecute(LinkedInAccessToken liToken) {
				if (liToken != null) {
					System.out.println("Loding information");
					// Fetches the full Person with the access token, and the result reaches
					// loadProfileInfoListioner.
					new GetFullProfileDetailLogedInUserAsync(liToken,
							loadProfileInfoListioner).execute();
				}
			}
		}.execute();
	}
	
	// Listeners
	LinkedInAuthDialog.OnVerifyListener onVerifyListener = new LinkedInAuthDialog.OnVerifyListener() {

		@Override
		public void onVerify(String verifier, LinkedInRequestToken mAccessToken) {

			try {
				// All four values are stored before the exchange starts, so a later press of the
				// profile button can repeat it from preferences alone.
				generalHelperForLinkedIn.savePreferences(
						"linkedverifierpref", verifier);
				generalHelperForLinkedIn.savePreferences(
						"AFDouathsecretpref", mAccessToken
								.getTokenSecret());
				generalHelperForLinkedIn.savePreferences(
						"AFDouthtokenpref",
						mAccessToken.getToken());
				generalHelperForLinkedIn.savePreferences(
						"AFDouthurlpref",
						mAccessToken.getAuthorizationUrl());

				System.out.println("Outh varifier====> " + verifier);
				System.out.println("liToken.getExpirationTime()==>"
						+ mAccessToken.getExpirationTime());
				System.out.println("liToken.getAuthorizationUrl()==> "
						+ mAccessToken.getAuthorizationUrl());

				// The verifier is read back from the preference written just above rather than
				// taken from the argument.
				loadProfile(mAccessToken,
						generalHelperForLinkedIn.loadPreferences("linkedverifierpref"));

			} catch (Exception ex) {
				// Any exception while saving skips loadProfile, because the save and the load
				// share this one try block.
				ex.printStackTrace();
			}
		}

		@Override
		public void onLoadedURI(Uri uri) {
		}

		@Override
		public void onVerify(String verifier) {
		}
	};
	/**
	 * Positions, phone numbers, educations and connections are read without null checks, so all
	 * must be present in the returned Person. A missing date of birth or end date is skipped.
	 */
	private OnLoadProfileInfoListioner loadProfileInfoListioner = new OnLoadProfileInfoListioner() {

		@Override
		public void onLoadProfileFullInfoLoading(Person me) {

			// String concatenation turns a null first or last name into the text "null" rather
			// than failing.
			String fname = me.getFirstName() + " " + me.getLastName();
			System.out.println("First Name Last Name==> " + fname);
			String profHedline = me.getHeadline();
			System.out.println("Prof Hedline===> " + profHedline);
			String profLocat = me.getMainAddress();
			System.out.println("Prof Location===> " + profLocat);
			String profIndustry = me.getIndustry();
			System.out.println("Prof Industry==> " + profIndustry);
			System.out.println("getNumConnections==> " + me.getNumConnections());
			System.out.println("getDateOfBirth==> " + me.getDateOfBirth());

			DateOfBirth date = me.getDateOfBirth();
			if (date != null)
				System.out.println("Day======> " + date.getDay() + "\n Month ===> "
						+ date.getMonth() + "\n Year ===> " + date.getYear());

			System.out.println("getEducations==> " + me.getEducations());
			System.out.println("getPositions==> "
					+ me.getPositions().getPositionList());
			System.out.println("Get email address===> " + me.getEmailAddress());
			System.out.println("getPhoneNumbers==> "
					+ me.getPhoneNumbers());
			
			PhoneNumbers numbers = me.getPhoneNumbers();
			// Prints each phone number by index and looks the list up again on every pass.
			for(int i=0;i<numbers.getPhoneNumberList().size();i++){
				System.out.println("Phone no == (i) => "+numbers.getPhoneNumberList().get(i).getPhoneNumber());
			}
			
			/*
			 * Experience
			 */
			String strExp = "";
			// Builds one HTML-style block per position with b and br tags; two positions give two
			// Position/Company pairs in order.
			for (Position position : me.getPositions().getPositionList()) {
				strExp += "<b>Position :</b>" + position.getTitle()
						+ "<br><b>Company :</b>"
						+ position.getCompany().getName() + "<br>";
			}
			System.out.println("Prof Experience==> " + strExp);

			/*
			 * Education
			 */
			String strEdu = "";
			System.out.println("person.getEducations().getEducationList()size ===> "+me.getEducations().getEducationList().size());
			for (Education education : me.getEducations().getEducationList()) {
				// A missing end date adds an empty year, so the entry is still included.
				strEdu += "<b>Gaduation :</b>" + education.getDegree()
						+ "<br><b>Institute :</b>" + education.getSchoolName()
						+ "<br><b>Graduation Year :</b>"
						+ (education.getEndDate() != null ? education.getEndDate().getYear() : "") + "<br><br>";
			}
			System.out.println("profe_education==> " + strEdu);

			/*
			 * Get Connections
			 */
			Connections conn = me.getConnections();
			System.out.println("connections.getPersonList().size()==> "
					+ conn.getPersonList().size());
			
			// Prints the name, id, headline, location and industry of each connection, with a
			// blank line between them.
			for (int i = 0; i < conn.getPersonList().size(); i++) {
				Person connection = conn.getPersonList().get(i);
				String fname_conn = connection.getFirstName() + " "
						+ connection.getLastName();
				System.out.println("First Name Last Name==> " + fname_conn);
				System.out.println("Profile field ID===> " + connection.getId());
				System.out.println("Prof Hedline===> " + connection.getHeadline());
				System.out.println("Prof Location===> " + connection.getMainAddress());
				System.out.println("Prof Industry==> " + connection.getIndustry());
				System.out.println("");
			}
		}
	};
}
