/*
 * Lists language display names and marks the row matching the app's current language code with a
 * selected icon. languageCodes and languageNames are parallel arrays, and the constructor turns
 * them into a code-to-name map that convert uses.
 */
package com.caldator.robot.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    SharedPreferencesInterface_ sharedPreferencesInterface_ = CaldatorApplication.getSharedPreference();
    /**
     * Position i here belongs to languageCodes[i]; both arrays hold 14 entries and must stay in
     * the same order.
     */
    private String[] languageNames = new String[]{"中文", "English", "Deutsch", "Español", "Français", "Italiano", "日本語", "русский", "繁體中文", "Türkçe", "Slovak","Czech","Polish","Hungarian"};
    private String[] languageCodes = new String[]{"zh", "en", "de", "es", "fr", "it", "ja", "ru", "zh-rHK", "tr", "sk","cs","pl","hu"};

    /**
     * Key is a language code and value is a display name, for example "de" maps to "Deutsch".
     */
    private Map<String, String> languageMap = new HashMap<>();

    public LanguageAdapter(int layoutResId, List data) {
        super(layoutResId, data);

        for (int i = 0; i < languageNames.length; i++) {
            languageMap.put(languageCodes[i], languageNames[i]);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Current code "de" maps to "Deutsch", so only the row whose text is "Deutsch" is checked.
        // An empty code, or one that is not in the map, gives null, and every row shows the
        // unselected icon.
        String language = CaldatorApplication.getLanguage();
        boolean isCheck = false;
        if (!StringUtils.isEmpty(language)) {
            String languageName = languageMap.get(language);
            if (item.equals(languageName)) {
                isCheck = true;
            }
        }
        helper.setImageResource(R.id.iv_select_language, isCheck ? R.mipmap.select_icon_selected : R.mipmap.select_icon);

        helper.setText(R.id.tv_language, item);

    }
}
