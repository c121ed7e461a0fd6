/*
 * Builds a horizontal row of equally wide TextView tabs, each labelled with a name plus "月期",
 * separated by thin coloured divider views. tabList and viewList hold the tabs and dividers by
 * index. The build always runs in the same order: initView creates the views, initDefaultTvValue
 * gives them left, middle or right backgrounds, and addShowView interleaves them into the layout.
 * init builds four default tabs from string resources, and refreshInitView rebuilds the row with
 * the caller's names. Clicking a tab updates state, recolours the tabs through changeState and
 * notifies the MainTabImpl set by setTabSelectImpl.
 */
package com.daldetro.sp2p.activity.main.uicontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.uiImpl.MainTabImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * tab 页签的控件类
 */
public class MainTabControlView extends LinearLayout {
    /**
     * 默认的文字选择颜色值
     */
    private int defaultTxtColor;

    /**
     * 选中的文字选择颜色值
     */
    private int selectTxtColor;

    /**
     * 承载每个 tab 页签的数组列表对象
     */
    private SparseArray<TextView> tabList;

    /**
     * tab 之间分隔线的数组列表
     */
    private SparseArray<View> viewList;

    /**
     * 当前选中的 tab 下标
     */
    private int state = 0;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 月期名称列表
     */
    private ArrayList<String> nameList;

    /**
     * 点击每个 tab 之后的事件监听者
     */
    private MainTabImpl selectedLis;

    public MainTabControlView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MainTabControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        init();
    }

    public MainTabControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 获取 state 选中的月期名称
     *
     * @param state
     * @return
     */
    public String getcurPeriodByTab(int state) {
        // Returns the raw name without the "月期" suffix; an index outside nameList makes
        // ArrayList.get throw.
        return nameList.get(state);
    }

    /**
     * 刷新重新设置 tab 页签的值
     *
     * @param tvSize    tv的个数长度
     * @param tvNameList tv名称列表
     */
    public void refreshInitView(int tvSize, List<String> tvNameList) {
        // Old tabs and dividers are detached and their arrays emptied, so the rebuilt row starts
        // from index 0.
        this.removeAllViews();

        if (viewList != null) {
            viewList.clear();
        } else {
            viewList = new SparseArray<>();
        }

        if (tabList != null) {
            tabList.clear();
        } else {
            tabList = new SparseArray<>();
        }

        if (!nameList.isEmpty()) {
            nameList = new ArrayList<>();
        }

        // The cast requires the caller to pass an ArrayList, or a ClassCastException follows. The
        // list is kept by reference, so the caller's later changes show up in getcurPeriodByTab.
        nameList = (ArrayList<String>) tvNameList;

        // tvSize must not exceed tvNameList's size, or initView's nameList.get throws.
        initView(tvSize, nameList);

        initDefaultTvValue();

        addShowView();

        // The new TextViews have no click listeners yet, so they are reattached when a listener
        // was set earlier.
        if (selectedLis != null) {
            setTabClick();
        }

        invalidate();
    }

    /**
     * 初始化
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        defaultTxtColor = getResources().getColor(R.color.text_ffa800);
        selectTxtColor = getResources().getColor(R.color.text_white);

        tabList = new SparseArray<>();

        viewList = new SparseArray<>();

        nameList = new ArrayList<>();

        nameList.add(getContext().getString(R.string.info_tab_one));
        nameList.add(getContext().getString(R.string.info_tab_two));
        nameList.add(getContext().getString(R.string.info_tab_three));
        nameList.add(getContext().getString(R.string.info_tab_four));

        initView(4, nameList);

        initDefaultTvValue();

        addShowView();

    }

    /**
     * 初始化每个tab默认的背景
     */
    private void initDefaultTvValue() {
        int tvSize = tabList.size();
        // A lone tab gets the all-round background; otherwise the first gets the left style, the
        // last the right style and the rest the middle style. With 3 tabs that is left, mid,
        // right; with 0 tabs nothing is set.
        if (tvSize == 1) {
            tabList.get(0).setBackgroundResource(R.drawable.info_tab_all_seletor);
        } else {
            for (int i = 0; i < tvSize; i++) {
                if (i == 0) {
                    tabList.get(i).setBackgroundResource(R.drawable.info_tab_selecor);
                } else if (i == tvSize - 1) {
                    tabList.get(i).setBackgroundResource(R.drawable.info_tab_right_selecor);
                } else {
                    tabList.get(i).setBackgroundResource(R.drawable.info_tab_mid_selecor);
                }
            }
        }
    }

    /**
     * 显示 tv 的参数
     *
     * @param tv
     */
    private void initTvParams(TextView tv) {
        // A width of 0 with weight 1 splits the row's width equally among all tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;

        tv.setLayoutParams(lp);
    }

    /**
     * 增加要显示的view
     */
    private void addShowView() {
        int tvSize = tabList.size();
        int vSize = viewList.size();
        int tIndex = 0;
        int vIndex = 0;
        // Even positions take tabs and odd positions take dividers; for example, 4 tabs and 3
        // dividers give T0 D0 T1 D1 T2 D2 T3.
        for (int i = 0; i < (tvSize + vSize); i++) {
            if (i == 0) {
                this.addView(tabList.get(0));
                tIndex++;
            } else {
                if (i % 2 == 0) {
                    this.addView(tabList.get(tIndex));
                    tIndex++;
                } else if (i % 2 != 0) {
                    this.addView(viewList.get(vIndex));
                    vIndex++;
                }
            }
        }
    }

    /**
     * init 初始化加载 view
     *
     * @param tabSize  tab 个数大小值
     * @param nameList tab 中各个名称列表值
     */
    private void initView(int tabSize, List<String> nameList) {
        for (int i = 0; i < tabSize; i++) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            initTvParams(tv);
            tv.setTextColor(defaultTxtColor);
            tv.setText(nameList.get(i) + "月期");
            tabList.append(i, tv);
        }

        int mLineWidth = getResources().getDimensionPixelSize(R.dimen.maintab_control_line_1);
        int mLineHeight = getResources().getDimensionPixelSize(R.dimen.maintab_control_line);

        // There is one divider fewer than tabs; with 0 tabs vSize is -1 and the loop does not run.
        int vSize = tabSize - 1;
        for (int j = 0; j < vSize; j++) {
            View v = new View(mContext);
            v.setLayoutParams(new LayoutParams(mLineWidth, mLineHeight));
            v.setBackgroundResource(R.color.color_ff8800);
            viewList.append(j, v);
        }
    }

    /**
     * 设置每个 tab 页签的点击事件及点击后事件的监听者
     */
    private void setTabClick() {
        int tvSize = tabList.size();
        for (int i = 0; i < tvSize; i++) {
            // i is copied into a final local so the anonymous listener can capture it.
            final int finalI = i;
            tabList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // state is updated and the tabs recoloured before the listener is told the
                    // clicked TextView and its index.
                    state = finalI;
                    changeState(state);
                    selectedLis.onTabSelected(tabList.get(state), state);
                }
            });
        }
    }

    /**
     * 页签选中文字的默认颜色
     *
     * @param color
     */
    public void setDefaultTxtColor(int color) {
        // Tabs already shown keep their colour until the next changeState or rebuild picks up this
        // value.
        this.defaultTxtColor = color;
    }

    /**
     * 页签选中文字的选择颜色
     *
     * @param color
     */
    public void setSelectTxtColor(int color) {
        this.selectTxtColor = color;
    }

    /**
     * 改变 select 所选中的值
     *
     * @param select
     */
    public void changeState(int select) {
        int tvSize = tabList.size();

        for (int i = 0; i < tvSize; i++) {
            // The selected flag drives the selector backgrounds; an out-of-range select leaves
            // every tab unselected in the default colour.
            if (i == select) {
                tabList.get(i).setSelected(true);
                tabList.get(i).setTextColor(selectTxtColor);
            } else {
                tabList.get(i).setSelected(false);
                tabList.get(i).setTextColor(defaultTxtColor);
            }
        }
    }

    /**
     * 设置 MainTabImpl 事件监听
     *
     * @param mImpl
     */
    public void setTabSelectImpl(MainTabImpl mImpl) {
        this.selectedLis = mImpl;
        // Attaches click listeners to the tabs that exist now; refreshInitView reattaches them
        // after a rebuild.
        if (selectedLis != null) {
            setTabClick();
        }
    }
}
