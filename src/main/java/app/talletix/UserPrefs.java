/*
 * Stores the user's registration details in a private SharedPreferences file named ClinicalTipLog,
 * one key per field. When nothing was saved, getters fall back to an empty string, or to false for
 * the registered flag. Each setter writes one key and commits it at once.
 */
package app.talletix;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public UserPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ClinicalTipLog", Context.MODE_PRIVATE);
        // One editor is kept for the object's life and shared by every setter. Each setter commits
        // right after its put, so no change waits for a later call.
        editor = prefs.edit();
    }

    public String getCountry() {
        return prefs.getString("com.hompath.clinicalTip.country", "");
    }

    public String getEmail() {
        return prefs.getString("com.hompath.clinicalTip.email", "");
    }

    public String getFullName() {
        return prefs.getString("com.hompath.clinicalTip.fullname", "");
    }

    public boolean isRegistered() {
        return prefs.getBoolean("com.hompath.clinicalTip.isregister", false);
    }

    public String getMobile() {
        return prefs.getString("com.hompath.clinicalTip.mobile", "");
    }

    public String getPhotoLocation() {
        return prefs.getString("com.hompath.clinicalTip.photo_location", "");
    }

    public void setCity(String city) {
        editor.putString("com.hompath.clinicalTip.city", city);
        // commit writes to disk synchronously, so a setter called on the main thread blocks it
        // until the write finishes.
        editor.commit();
    }

    public void setCountry(String country) {
        editor.putString("com.hompath.clinicalTip.country", country);
        editor.commit();
    }

    public void setEmail(String email) {
        editor.putString("com.hompath.clinicalTip.email", email);
        editor.commit();
    }

    public void setFullName(String fullName) {
        editor.putString("com.hompath.clinicalTip.fullname", fullName);
        editor.commit();
    }

    public void setRegistered(boolean isRegistered) {
        editor.putBoolean("com.hompath.clinicalTip.isregister", isRegistered);
        editor.commit();
    }
    
    public void setMobile(String mobile) {
        editor.putString("com.hompath.clinicalTip.mobile", mobile);
        editor.commit();
    }

    public void setPhotoLocation(String photoLocation) {
        editor.putString("com.hompath.clinicalTip.photo_location", photoLocation);
        editor.commit();
    }
}
