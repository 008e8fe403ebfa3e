// Stand-in for the Easemob helpdesk demo's contact.
package com.easemob.helpdeskdemo.domain;

public class User {
    public String username;
}
