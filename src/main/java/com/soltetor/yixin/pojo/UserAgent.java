/*
 * Named user-agent choice: a display name, a type code and the full user-agent string in content;
 * SettingModel's default is the type 1 entry.
 */
package com.soltetor.yixin.pojo;

public class UserAgent {
    private String name;
    // 1 手机，0 电脑
    private int type;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
