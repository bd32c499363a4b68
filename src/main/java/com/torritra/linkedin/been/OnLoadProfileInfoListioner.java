/*
 * Receives the signed-in user's LinkedIn profile once the background load succeeds.
 */
package com.torritra.linkedin.been;

import com.google.code.linkedinapi.schema.Person;

public interface OnLoadProfileInfoListioner {

    void onLoadProfileFullInfoLoading(Person person);
}
