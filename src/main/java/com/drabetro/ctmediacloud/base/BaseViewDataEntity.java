package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/** Base of the items the server's lists hand out; items travel between screens as extras. */
public class BaseViewDataEntity implements Serializable {
}
