/*
 * Stand-in for the Bmob backend SDK's user (not served by any registry). Nobody is signed in until
 * signUp; the signed-in user is the stored object itself, so updates show on it at once.
 */
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {

    private static BmobUser current;

    private String username;
    private String password;
    private String email;
    private String mobilePhoneNumber;

    public static <T> T getCurrentUser(Class<T> type) {
        return type.cast(current);
    }

    public static void logOut() {
        current = null;
    }

    /** Saves the new user and signs it in. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        // There is no check for a taken username, which the Bmob service refuses, and the listener
        // is called before signUp returns.
        store();
        current = this;
        listener.done((T) this, null);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }
}
