/*
 * Builds a row of equally weighted text tabs above an inflated underline strip, and highlights one
 * tab at a time. init adds the horizontal row as the first child. setItem fills that row and then
 * appends the underline layout below it. Tab clicks go through setitemchecked, which recolors
 * every tab and its matching underline child and reports the chosen tab to the registered
 * listener. The selected position is kept in checkedindex, so clicking the current tab again does
 * nothing.
 */
package com.daldetro.sp2p.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

import java.util.ArrayList;

public class Tabselecter extends LinearLayout {

    private LinearLayout textlayout;
    private LinearLayout bottomline;
    private TextView view;
    private LinearLayout linner;
    /**
     * Used as a color resource id: setitemchecked resolves it with getResources().getColor and
     * also passes it to setBackgroundResource for the underline segment.
     */
    private int Dafaultcheckedcolor = R.color.color_ff8800;
    private int Dafaultuncheckedcolor = Color.DKGRAY;
    private int Dafaultmainbg = 0;//背景
    private int Dafaultitembg = Color.DKGRAY;
    private Context context;

    public Tabselecter(Context context) {
        super(context);
        this.context = context;
        this.init(context);
    }


    public Tabselecter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init(context);
    }

    private OnItemcheckChangeListener listener = null;


    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams pm = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(pm);
        bottomline = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bottom_line, null);
        linner = new LinearLayout(context);
        LayoutParams linerpm = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are raw pixels, so the row gets 20 px above and 40 px below.
        linerpm.setMargins(0, 20, 0, 40);
        linner.setLayoutParams(linerpm);
        linner.setOrientation(LinearLayout.HORIZONTAL);
        addView(linner);
        // The row just added is the only child at this point, so textlayout and linner refer to
        // the same layout, and item lookups go through textlayout.
        textlayout = (LinearLayout) this.getChildAt(0);
    }

    /**
     * Starts at 0, so a click on the first tab is ignored until another tab has been chosen,
     * because the click handler acts only when the id differs.
     */
    private int checkedindex = 0;

    /**
     * 设置所有Item属性
     */
    public void setItem(int count, String[] strs, OnClickListener listener) {
        // One shared LayoutParams with width 0 and weight 1 gives every tab an equal share of the
        // row; for example, three tabs each take a third.
        LayoutParams pm = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        pm.weight = 1.0f;
        // strs must hold at least count entries, and each view id equals its position, which
        // setitemchecked and the click handler use as the tab index.
        for (int i = 0; i < count; i++) {
            view = new TextView(context);
            view.setTextSize(15f);
            view.setGravity(Gravity.CENTER);
            view.setText(strs[i]);
            view.setId(i);
            view.setOnClickListener(new TabselecterClickListener());
            view.setLayoutParams(pm);
            linner.addView(view);
        }
        // The underline layout goes after the row, so it sits below the tabs; its children are
        // matched to tabs by index, so it needs at least count children.
        addView(bottomline);
    }


    public void setitemchecked(int item) {

        TextView text;
        // Example with three tabs and item 2: tabs 0 and 1 get the unchecked text color and white
        // underline segments, tab 2 gets the checked color on text and underline, the listener
        // receives tab 2 and checkedindex becomes 2. An item outside the range leaves every tab
        // unchecked and checkedindex unchanged.
        for (int i = 0; i < textlayout.getChildCount(); i++) {
            text = (TextView) textlayout.getChildAt(i);
            if (item == i) {
                text.setTextColor(getResources().getColor(Dafaultcheckedcolor));
                bottomline.getChildAt(i).setBackgroundResource(Dafaultcheckedcolor);
                // The listener is called without a null check, so setItemClick has to be called
                // before any tab is selected.
                listener.OnChecked(text);
                checkedindex = i;
            } else {
                bottomline.getChildAt(i).setBackgroundResource(android.R.color.white);
                text.setTextColor(Dafaultuncheckedcolor);
            }
        }
    }

    public int getCheckedIndex() {
        return checkedindex;
    }

    public void setcheckColor(int color) {
        Dafaultcheckedcolor = color;

    }

    /**
     * Rebuilds the list on each call from the row's current children, in row order.
     */
    protected ArrayList<TextView> getitemList() {
        TextView text;
        ArrayList<TextView> list = new ArrayList<TextView>();
        for (int i = 0; i < textlayout.getChildCount(); i++) {
            text = (TextView) textlayout.getChildAt(i);
            list.add(text);
        }
        return list;
    }

    /**
     * The new value is passed through getResources().getColor, so a color resource id is expected
     * here.
     */
    public void setuncheckColor(int color) {
        Dafaultuncheckedcolor = color;
        for (TextView text : getitemList()) {
            text.setTextColor(getResources().getColor(Dafaultuncheckedcolor));
        }

    }

    public void setmainBackground(int mainbg) {
        Dafaultmainbg = mainbg;
        setBackgroundResource(Dafaultmainbg);
    }

    public void setitemBackground(int itembg) {
        Dafaultitembg = itembg;

        for (TextView text : getitemList()) {
            text.setBackgroundResource(Dafaultitembg);
        }

    }

    public void setBLineColor(int itembg) {


    }

    class TabselecterClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids are tab positions, so this compares the clicked tab with the current selection
            // and skips the recolor and listener call when they match.
            if (getCheckedIndex() != v.getId()) {
                setitemchecked(v.getId());
            }
        }

    }

    public void setItemClick(OnItemcheckChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemcheckChangeListener {
        void OnChecked(View v);
    }
}
