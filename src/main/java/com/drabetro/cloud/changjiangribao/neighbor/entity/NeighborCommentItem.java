package com.drabetro.cloud.changjiangribao.neighbor.entity;

import java.io.Serializable;

/**
 * A neighbourhood comment carried by EBAddReplyItem; nothing in this slice reads its fields.
 */
public class NeighborCommentItem implements Serializable {
}
