/*
 * One function switch from the server: its state, default state, and allowed game-server and
 * channel lists.
 */
package com.draleza.sdk.operation.control;

import org.json.JSONArray;

/**
 * 控制的对象类
 * 游戏服列表： []
 * 渠道编号列表：[]
 */

public class FunctionState {
    public String functionCode; //功能号ID
    public boolean state;
    public boolean defaultState;
    public JSONArray gameSer;
    public JSONArray channelArray;
}
