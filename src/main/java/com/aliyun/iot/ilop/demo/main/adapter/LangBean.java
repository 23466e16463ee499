/*
 * A row of the language list: the display name and whether it is the chosen language. Both start
 * unset, as null and false.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

/** A row of the language list. */
public class LangBean {
    private String langName;
    private boolean select;

    public String getLangName() { return langName; }
    public void setLangName(String langName) { this.langName = langName; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
