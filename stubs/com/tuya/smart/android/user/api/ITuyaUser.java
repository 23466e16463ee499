/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.standin.TuyaCloud;

/** The account session: who is signed in, sign-in with uid or e-mail, sign-out. */
public class ITuyaUser {

    /** The signed-in user, or null. */
    public User getUser() {
        return TuyaCloud.get().user;
    }

    public boolean isLogin() {
        return TuyaCloud.get().signedIn();
    }

    /** Signs in the account with this uid, first registering it if the cloud does not know it. */
    public void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Account a = cloud.accounts.get(uid);
        if (uid == null || uid.isEmpty() || password == null || password.isEmpty()) {
            cloud.post(() -> callback.onError("PARAM_EMPTY", "uid and password are needed"));
            return;
        }
        if (a == null) {
            a = new TuyaCloud.Account();
            a.uid = uid;
            a.username = uid;
            a.nickName = uid;
            a.password = password;
            a.countryCode = countryCode;
            cloud.accounts.put(uid, a);
        }
        signIn(cloud, a, password, callback);
    }

    public void loginWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Account a = uid == null ? null : cloud.accounts.get(uid);
        if (a == null) {
            cloud.post(() -> callback.onError("USER_NOT_EXISTS", "no account " + uid));
        } else {
            signIn(cloud, a, password, callback);
        }
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Account a = email == null ? null : cloud.accountByName(email);
        if (a == null) {
            cloud.post(() -> callback.onError("USER_NOT_EXISTS", "no account " + email));
        } else {
            signIn(cloud, a, password, callback);
        }
    }

    private static void signIn(TuyaCloud cloud, TuyaCloud.Account a, String password, ILoginCallback callback) {
        if (a.password != null && !a.password.equals(password)) {
            cloud.post(() -> callback.onError("USER_PASSWD_WRONG", "wrong password"));
            return;
        }
        cloud.user = TuyaCloud.toUser(a);
        User u = cloud.user;
        cloud.post(() -> callback.onSuccess(u));
    }

    public void logout(ILogoutCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        if (!cloud.signedIn()) {
            cloud.post(() -> callback.onError(TuyaCloud.NO_SESSION, "not signed in"));
            return;
        }
        cloud.user = null;
        cloud.tokens.clear();
        cloud.pushToken = null;
        cloud.post(callback::onSuccess);
    }
}
