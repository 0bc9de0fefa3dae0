/*
 * Compound search bar. initView inflates the field and the button and wires the keyboard action,
 * the button and the text watcher, and then updateViews sets the button label. Each text change
 * relabels the button. A tap with empty trimmed text calls onSearchCancel; otherwise it calls
 * onSearch with the trimmed text. bindAdapter attaches a result list so that scrolling down to its
 * end calls onLoadMore. Every callback goes to one optional listener and is skipped while none is
 * set.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cjn.zscd.R;

/**
 * A search field with one button beside it: "cancel" while the field is empty, "search" once a
 * word is typed. The keyboard's search action searches too.
 */
public class IOSSearchView extends LinearLayout implements TextWatcher {
    protected EditText searchEdit;
    protected TextView searchButton;
    private SearchViewListener searchViewListener;

    public interface SearchViewListener {
        void onSearch(String keyword);

        void onSearchCancel();

        void onLoadMore();
    }

    public IOSSearchView(Context context) {
        this(context, null);
    }

    public IOSSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView has to run before updateViews, which reads searchEdit and searchButton.
     */
    public IOSSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        updateViews();
    }

    /**
     * An override must still assign searchEdit and searchButton, because the constructor calls
     * updateViews right after it.
     */
    protected void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.ios_search_view, this);
        searchEdit = findViewById(R.id.search_edit);
        searchButton = findViewById(R.id.search_button);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            // Other editor actions return false, so the field keeps its default handling.
            return false;
        });
        searchButton.setOnClickListener(v -> {
            // A field holding only spaces counts as empty, so the tap cancels the search instead.
            if (keyword().isEmpty()) {
                if (searchViewListener != null) {
                    searchViewListener.onSearchCancel();
                }
            } else {
                performSearch();
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Shows the results in resultView (when given) and asks for more when it is scrolled to the
     * end.
     */
    public void bindAdapter(RecyclerView resultView, RecyclerView.Adapter<?> adapter) {
        // With no list given, nothing is bound and this view never calls onLoadMore.
        if (resultView == null) {
            return;
        }
        resultView.setAdapter(adapter);
        resultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to scrolling down, and canScrollVertically(1) being false
                // means the list's end has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && searchViewListener != null) {
                    searchViewListener.onLoadMore();
                }
            }
        });
    }

    protected void performSearch() {
        if (searchViewListener != null) {
            searchViewListener.onSearch(keyword());
        }
    }

    protected void updateViews() {
        // The label follows the trimmed text, so typing only spaces keeps it on cancel.
        searchButton.setText(keyword().isEmpty() ? R.string.lib_cancelTitle : R.string.base_search);
    }

    private String keyword() {
        // Trimmed, so " news " is searched as "news".
        return searchEdit.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateViews();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
