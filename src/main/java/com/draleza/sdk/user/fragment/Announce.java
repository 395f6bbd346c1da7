/*
 * Plain holder for one announcement's content, link and scheduling fields; SzAnnounceFragment
 * shows its title, html and url.
 */
package com.draleza.sdk.user.fragment;

/***
 * 公告数据
 */
public class Announce {

    public int id;
    public String title;
    public String html;
    public String url;
    public int start;
    public int end;
    public int intervalDay;
    public int language;
    public int receiveType;
    public int show_day;
}
