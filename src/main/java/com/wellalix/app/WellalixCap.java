package com.wellalix.app;

/* A window opened by ToastPlugin.win: WellalixMain loads the page of its "url" extra. */
public class WellalixCap extends WellalixMain {
}
