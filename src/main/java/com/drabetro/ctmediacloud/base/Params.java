package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;

/** Form parameters of a request, sent in the order they were put. */
public class Params extends LinkedHashMap<String, String> {
}
