/*
 * Tests MentionEditText on its own, without a server. A listener records each trigger and removal
 * as a string, and the whole event list is compared at the end, so both the events and their order
 * are checked.
 */
package com.drabetro.cloud.changjiangribao.xianda.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The post editor's topics: typing "#" asks for a topic, and deleting back into a "#topic#"
 * deletes the whole topic and reports its range.
 */
@RunWith(RobolectricTestRunner.class)
public class MentionEditTextTest {

    @Test
    public void triggerOpensThePickerAndBackspaceRemovesAWholeMention() {
        MentionEditText edit = new MentionEditText(RuntimeEnvironment.getApplication());
        // "#" is the trigger, and the pattern matches "#" followed by non-space characters, so
        // "#topic#" counts as one mention.
        edit.setMentionPattern("#", "#[\\S\\-]+");
        List<String> events = new ArrayList<>();
        edit.setOnMentionInputListener(new MentionEditText.MentionInputListener() {
            @Override
            public void onMentionTrigger(String mention) {
                events.add("trigger " + mention);
            }

            @Override
            public void onMentionRemoved(int selectionStart, int selectionEnd) {
                events.add("removed " + selectionStart + "-" + selectionEnd);
            }

            @Override
            public void onMentionTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        edit.setText("hi ");
        edit.getText().insert(3, "#");
        // The lone "#" is replaced with "#topic# ", as picking a topic would do, and that
        // replacement raises no second trigger.
        edit.getText().replace(3, 4, "#topic# ");
        edit.getText().append("ok");
        assertEquals("hi #topic# ok", edit.getText().toString());

        // Index 9 is the closing "#" of "#topic#", which runs from 3 to 9. Deleting it removes the
        // whole mention, reported as the range 3 to 10 with the end exclusive, and leaves "hi  ok"
        // with both spaces.
        edit.getText().delete(9, 10);
        assertEquals("hi  ok", edit.getText().toString());
        assertEquals("[trigger #, removed 3-10]", events.toString());
    }
}
