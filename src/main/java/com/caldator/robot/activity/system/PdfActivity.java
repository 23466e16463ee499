/*
 * Declares an empty activity; all its behaviour comes from BaseActivity.
 */
package com.caldator.robot.activity.system;

import com.caldator.robot.activity.BaseActivity;

public class PdfActivity extends BaseActivity {
}
