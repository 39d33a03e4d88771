/*
 * Builds a scrolling permission list in code when the dialog is created, with one line per map
 * entry under a fixed heading.
 */
package com.fenvezo.polyunion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

/**
 * Lists an app ad's permissions (name and what it is for) before its download; a tap closes it.
 */
public class PermissionSkipDialog extends Dialog {
    private final Map<String, String> permissions;

    public PermissionSkipDialog(Context context, Map<String, String> permissions) {
        super(context);
        this.permissions = permissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16dp to pixels: on a density-2.0 screen pad is 32, and each entry's top gap of
        // pad / 2 is 16.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("应用权限");
        title.setTextSize(18);
        list.addView(title);
        // A null map shows only the heading; entries appear in the map's own iteration order.
        if (permissions != null) {
            for (Map.Entry<String, String> entry : permissions.entrySet()) {
                TextView item = new TextView(context);
                // A null description leaves the bare permission name; otherwise the name and
                // description are joined with a full-width colon.
                item.setText(entry.getKey() + (entry.getValue() == null ? "" : "：" + entry.getValue()));
                item.setPadding(0, pad / 2, 0, 0);
                list.addView(item);
            }
        }
        // The tap listener sits on the whole list, so a tap on any row or on the heading dismisses
        // the dialog, and setCanceledOnTouchOutside below also closes it on a touch outside.
        list.setOnClickListener(v -> dismiss());
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }
}
