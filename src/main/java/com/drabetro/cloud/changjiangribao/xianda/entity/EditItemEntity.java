/*
 * A serializable holder for one item being edited. It carries plain text, an account or a topic,
 * each constructor filling in just one of them, plus an index and a Range of from/to positions.
 * Range answers overlap, containment, equality and nearest-boundary questions about a span of
 * positions.
 */
package com.drabetro.cloud.changjiangribao.xianda.entity;

import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;

import java.io.Serializable;

public class EditItemEntity implements Serializable {
    private int index;
    private Range range;
    private AccountEntity accountEntity;
    private NewItem topic;
    private String text;

    public EditItemEntity() {
    }

    public EditItemEntity(String text) {
        this.text = text;
    }

    public EditItemEntity(AccountEntity accountEntity) {
        this.accountEntity = accountEntity;
    }

    public EditItemEntity(NewItem topic) {
        this.topic = topic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public AccountEntity getAccountEntity() {
        return accountEntity;
    }

    public void setAccountEntity(AccountEntity accountEntity) {
        this.accountEntity = accountEntity;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public NewItem getTopic() {
        return topic;
    }

    public void setTopic(NewItem topic) {
        this.topic = topic;
    }

    /**
     * A plain pair of bounds. It has no checks, so from may be greater than to.
     */
    public static class Range {
        public int from;
        public int to;

        public Range() {
        }

        public Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        // true if either end lies strictly inside this range
        public boolean isWrappedBy(int start, int end) {
            // Both comparisons are strict. For from 2 and to 6, the pair (3, 10) gives true, while
            // (2, 6) and (6, 9) give false because their ends only touch the bounds.
            return start > from && start < to || end > from && end < to;
        }

        public boolean contains(int start, int end) {
            // Containment is inclusive at both ends, so a range contains itself.
            return from <= start && to >= end;
        }

        public boolean isEqual(int start, int end) {
            // The bounds match in either order, so for from 2 and to 6 both (2, 6) and (6, 2)
            // count as equal.
            return from == start && to == end || from == end && to == start;
        }

        // the range boundary nearest to the given position
        public int getAnchorPosition(int position) {
            // The test compares the distance from from with the distance to to. For from 2 and to
            // 6, position 4 gives 2 - 2 = 0 and returns to, so a tie goes to to; position 3 gives
            // 1 - 3 = -2 and returns from.
            if (position - from - (to - position) >= 0) {
                return to;
            }
            return from;
        }
    }
}
