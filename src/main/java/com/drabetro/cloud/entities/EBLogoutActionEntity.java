package com.drabetro.cloud.entities;

/**
 * 退出登陆Action
 */
public class EBLogoutActionEntity {

}
