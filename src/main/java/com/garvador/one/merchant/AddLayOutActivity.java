package com.garvador.one.merchant;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a vertical list of list_spinner rows in llAddLayout. Each row and its remove button carry
 * the same Integer tag, which click handlers read as the row's index.
 */
public class AddLayOutActivity extends AppCompatActivity {
    private TextView tvAdd;
    private LinearLayout llAddLayout;
    View row;
    private Button remove;

    int flag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_layout);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        llAddLayout = (LinearLayout) findViewById(R.id.llAddLayout);
        // The layout is cleared first, so it starts with exactly one row, tagged 0.
        llAddLayout.removeAllViews();
        row = getLayoutInflater().inflate(R.layout.list_spinner, null);
        remove = (Button) row.findViewById(R.id.remove);
        llAddLayout.addView(row);
        row.setTag(flag);
        remove.setTag(flag);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag counts the rows added after the first one. The nth tap therefore tags and
                // labels its new row n.
                flag = flag+1;
                row = getLayoutInflater().inflate(R.layout.list_spinner, null);
                remove = (Button) row.findViewById(R.id.remove);
                remove.setText(""+flag);
                llAddLayout.addView(row);
                row.setTag(flag);
                remove.setTag(flag);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });

        // This runs during onCreate, before any tap on tvAdd, so it binds only the first row's
        // button.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is used as a child position in llAddLayout, not as a view id.
                llAddLayout.removeViewAt((Integer) v.getTag());
            }
        });

    }
    /**
     * Rebuilds the list from scratch with flag rows tagged 0 to flag-1. When flag is 0 the layout
     * is left empty.
     */
    private void dataSet() {
        llAddLayout.removeAllViews();
        for(int i=0;i<flag;i++){
            row = getLayoutInflater().inflate(R.layout.list_spinner, null);
            remove = (Button) row.findViewById(R.id.remove);
            remove.setText(""+flag);
            llAddLayout.addView(row);
            row.setTag(i);
            remove.setTag(i);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("possjhasghkdshiugh",""+v.getTag());
                    // Any row's button lowers the count by one and rebuilds the list, so the
                    // remaining rows are renumbered from 0.
                    flag = flag-1;
                    dataSet();
                }
            });
        }
    }
}
