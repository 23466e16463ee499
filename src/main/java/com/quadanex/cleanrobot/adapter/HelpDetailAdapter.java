/*
 * Lists help question and answer pairs. For the one answer whose text equals the contact-help
 * string resource, the text is replaced with spannable text whose phone-number matches are green
 * and clickable. Taps on those spans go through PhoneLinkSpan to the PhoneCallListener given to
 * setListener, so that listener has to be set before a user can tap a number. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.HelpInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpDetailAdapter extends BaseAdapter {
    class HelpDetailHolder {
        TextView question;
        TextView answer;
    }

    public static interface PhoneCallListener {
        public abstract void onCall();
    }

    private LayoutInflater inflater;
    private List<HelpInfo> items;
    private Context context;

    /**
     * Package-visible so PhoneLinkSpan can reach it; it is null until setListener is called.
     */
    PhoneCallListener listener;

    public HelpDetailAdapter(Context context, List<HelpInfo> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the HelpInfo at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        HelpDetailHolder holder;
        if (convertView == null) {
            holder = new HelpDetailHolder();
            view = inflater.inflate(R.layout.item_help_detail_list, null);
            holder.question = view.findViewById(R.id.item_help_question);
            holder.answer = view.findViewById(R.id.item_help_answer);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HelpDetailHolder) view.getTag();
        }
        HelpInfo item = items.get(position);
        holder.question.setText(item.getQuestion());
        holder.answer.setText(item.getAnswer());
        // Only the answer that equals the contact-help resource gets links. Setting plain text
        // just above also drops spans left on a recycled row.
        if (TextUtils.equals(holder.answer.getText().toString(), context.getString(R.string.help_problem_content_))) {
            linkPhoneNumber(holder.answer);
        }
        return view;
    }

    public void linkPhoneNumber(TextView view) {
        String content = context.getString(R.string.help_problem_content_);
        SpannableString spannableString = new SpannableString(content);
        // The pattern is compiled from the phone-number resource, so any regex special characters
        // in that string act as regex syntax.
        Pattern pattern = Pattern.compile(context.getString(R.string.help_phone_number));
        // Each match gets a click span and a green color span. The text and movement method are
        // set inside the loop, so when nothing matches the view keeps its plain text.
        for (Matcher matcher = pattern.matcher(content); matcher.find(); ) {
            spannableString.setSpan(new PhoneLinkSpan(this), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.theme_text_green));
            spannableString.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setListener(PhoneCallListener listener) {
        this.listener = listener;
    }
}
