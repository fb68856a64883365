/*
 * Carries a response with a code string, an int type, a URL and untyped data.
 */
package com.fenvanex.elleplus.model;

public class ResponseBean {
    public String code;
    public int type;
    public String url;
    public Object data;
}
