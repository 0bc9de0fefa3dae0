package com.drabetro.cloud.entities;

/**
 * 退出登陆结果
 */
public class EBLogoutResultEntity {

}
