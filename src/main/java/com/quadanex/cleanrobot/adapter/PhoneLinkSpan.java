/*
 * A clickable span over a phone number in help text; a tap calls the adapter's PhoneCallListener,
 * which has to be set beforehand.
 */
package com.quadanex.cleanrobot.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

class PhoneLinkSpan extends ClickableSpan {
    final HelpDetailAdapter adapter;

    PhoneLinkSpan(HelpDetailAdapter helpdetailadapter) {
        super();
        adapter = helpdetailadapter;
    }

    public void onClick(View view) {
        adapter.listener.onCall();
    }
}
