/*
 * Lets the user edit a nickname, limits it to 14 units measured as its length plus BaseTool.num of
 * the text, and sends it through the presenter. A TextWatcher trims new input once the measure
 * passes 14. The button check rejects an empty or oversized name before calling updateNickName. On
 * success the text then in the field is saved to preferences and sent as event 1005, and the
 * screen closes.
 */
package com.caldator.robot.activity.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.system.ChangeNickNamePresenter;
import com.caldator.robot.util.BaseTool;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.uiview.ChangeNickNameView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改昵称界面
 */
@EActivity(R.layout.activity_change_name)
public class ChangeNickNameActivity extends MvpActivity<ChangeNickNamePresenter<ChangeNickNameView>> implements ChangeNickNameView {

    @ViewById
    EditText edt_name;

    @Override
    protected ChangeNickNamePresenter<ChangeNickNameView> createPresenter() {
        return new ChangeNickNamePresenter<ChangeNickNameView>(this,this);
    }

    @Override
    public void getDataFail(String message) {
        // The failure message is appended to the localized prefix with no separator.
        ToastUtil.showShort(this,getString(R.string.pc_change_nickname_fail) + message);
    }

    @Override
    public void changeNickNameSuccess(int code,String msg) {
        //更新昵称成功
        ToastUtil.showShort(this,R.string.pc_change_nickname_success);
        // The nickname is read from the field when the success arrives and is not carried over
        // from the request.
        String nickName = Utils.strFromView(edt_name);
        sharedPreferences.nickname().put(nickName);
        //通知其他页面昵称已更改
        EventBusUtils.sendEventMsg(1005, nickName);
        finish();
    }

    @Click
    void rel_back(){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Click
    void btn_change_name(){
        String nickname = edt_name.getText().toString();
        // Same measure as the watcher: a 10-character name for which BaseTool.num returns 5 scores
        // 15 and is refused. A name scoring exactly 14 passes.
        int len = nickname.length() + BaseTool.num(nickname);
        if(!"".equals(nickname)){
            if(len  <= 14) {
                // The request carries the stored token and username along with the new name.
                presenter.updateNickName(sharedPreferences.token().get(), sharedPreferences.username().get(), nickname);
            } else {
                ToastUtil.showToast(this,getString(R.string.userName_length_2));
            }
        } else {
            ToastUtil.showToast(this,getString(R.string.msg_empty));
        }
    }


    @AfterViews
    void initView(){
        String nickname = sharedPreferences.nickname().get();
        edt_name.setText(nickname);
        // The cursor is placed after the last character of the stored nickname.
        edt_name.setSelection(nickname.length());
        // The watcher is attached after setText, so filling in the stored nickname is not checked
        // or trimmed.
        edt_name.addTextChangedListener(editclick);
    }

    /**
     * 截取EditText输入最大字符数
     */
   private TextWatcher editclick = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("MAIN", "TEXT1:"+s);
            Log.e("MAIN", "start:"+start);
            Log.e("MAIN", "before:"+before);
            //返回更改后的值中的字符数
            Log.e("MAIN", "count:"+count);
            Log.e("MAIN", "count:"+BaseTool.num(s.toString()));
            sum = s;
            // start and count mark the span just inserted, which afterTextChanged trims; length
            // measures the whole new text.
            lengths = start;
            counts = count;
            // Measures the whole text: its character count plus BaseTool.num of the same text.
            length = s.length()+BaseTool.num(s.toString());
            CharSequence str = s.subSequence(start, s.length());
            Log.e("MAIN", "TEXTs:"+str);
            Log.e("Main", "l:"+length);



        }
        private int length;
        private CharSequence sum;
        private int lengths;
        private int counts;

        @Override
        public void afterTextChanged(Editable s) {

            // Over the limit, the newly inserted characters are removed from their end until the
            // text fits; text outside the edit is kept.
            if(length>14){
                // The span is copied into locals because each delete re-enters this watcher and
                // overwrites lengths and counts. Example where BaseTool.num adds nothing: with 12
                // characters, pasting 5 at the end gives length 17, editStart 12 and editEnd 17,
                // and the loop removes three characters, stopping at 14.
                int editStart = lengths;
                int editEnd = lengths + counts;
                while (editEnd > editStart && s.length() + BaseTool.num(s.toString()) > 14) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
            }
        }

    };

}
