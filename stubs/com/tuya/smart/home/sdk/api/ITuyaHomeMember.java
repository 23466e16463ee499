/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

/** Members of a home: registered accounts added by the home's owner. */
public class ITuyaHomeMember {

    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Home h = cloud.myHome(homeId);
        if (h == null) {
            cloud.post(() -> callback.onError("HOME_NOT_FOUND", "no such home: " + homeId));
        } else {
            List<MemberBean> list = new ArrayList<>(h.members);
            cloud.post(() -> callback.onSuccess(list));
        }
    }

    public void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Home h = cloud.myHome(bean.getHomeId());
        TuyaCloud.Account a = cloud.accountByName(bean.getAccount());
        String code = null;
        String msg = null;
        if (h == null) {
            code = "HOME_NOT_FOUND";
            msg = "no such home: " + bean.getHomeId();
        } else if (!cloud.user.getUid().equals(h.ownerUid)) {
            code = "PERMISSION_DENIED";
            msg = "only the home's owner adds members";
        } else if (a == null) {
            code = "USER_NOT_EXISTS";
            msg = "no account " + bean.getAccount();
        } else {
            for (MemberBean m : h.members) {
                if (a.uid.equals(m.getUid())) {
                    code = "MEMBER_EXISTS";
                    msg = bean.getAccount() + " is already a member";
                }
            }
        }
        if (code != null) {
            String c = code, m = msg;
            cloud.post(() -> callback.onError(c, m));
            return;
        }
        MemberBean m = new MemberBean();
        m.setMemberId(cloud.nextId());
        m.setHomeId(h.homeId);
        m.setUid(a.uid);
        m.setAccount(a.username);
        m.setNickName(bean.getNickName() != null ? bean.getNickName() : a.nickName);
        m.setCountryCode(bean.getCountryCode());
        m.setRole(bean.getRole());
        m.setAdmin(bean.getRole() >= 1);
        m.setMemberStatus(bean.isAutoAccept() ? 2 : 1);
        h.members.add(m);
        cloud.post(() -> callback.onSuccess(m));
    }

    public void removeMember(long memberId, IResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        for (TuyaCloud.Home h : cloud.myHomes()) {
            if (h.members.removeIf(m -> m.getMemberId() == memberId && !m.getUid().equals(h.ownerUid))) {
                cloud.post(callback::onSuccess);
                return;
            }
        }
        cloud.post(() -> callback.onError("MEMBER_NOT_FOUND", "no such member: " + memberId));
    }
}
