package com.daldetro.sp2p.widget.swipe.swipelist;

/**
 * 侧滑菜单。SwipeMenuCreator.create 收到的菜单对象；应用里没有代码创建或读取它的内容，
 * 所以这里只有类型本身。
 */
public class SwipeMenu {
}
