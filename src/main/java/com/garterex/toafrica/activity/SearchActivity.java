/*
 * Chooses its kind once in initInfo from the starting extras; that mode then indexes
 * HISTORY_TABLES and picks which presenter query runs. Every edit of the keyword field shows the
 * history for empty text and otherwise asks the presenter, whose answer arrives in setListAdapter
 * and replaces the list. The one ListView shows either history or results, tracked by
 * showingHistory, and onItemClick acts by the type of the clicked row. History lives in SQLite
 * through SearchHistoryDB, opened in initInfo and closed in onDestroy.
 */
package com.garterex.toafrica.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SearchDataAdapter;
import com.garterex.toafrica.database.SearchHistoryDB;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.SearchPresenter;
import com.garterex.toafrica.view.ISearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen with a history of earlier searches. It searches goods by default, news articles
 * when started with the extra "articlebanner", and the user's published quotations with the extra
 * "quote_search_flag".
 * <p>
 * While typing, goods searches show keyword suggestions and the other two show matching articles
 * or quotations. Searching goods opens the goods list for the keyword; an article or quotation row
 * opens that article or quotation. Each kind keeps its own history (newest first).
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements ISearchView,
        TextView.OnEditorActionListener {

    public static final String QUOTE_SEARCH_FLAG = "quote_search_flag";

    /**
     * The mode values are indexes into HISTORY_TABLES, so their order must match the table order.
     */
    private static final int MODE_GOODS = 0;
    private static final int MODE_ARTICLE = 1;
    private static final int MODE_QUOTE = 2;

    /**
     * History tables of SearchHistoryDB, indexed by mode.
     */
    private static final String[] HISTORY_TABLES = {"serarchinfo", "articlebanner", "quotesearchinfo"};

    /**
     * Longest history kept per kind.
     */
    private static final int HISTORY_SIZE = 20;

    private ImageView iv_title_back;
    private EditText et_search_keyword;
    private ImageView iv_search_confirm;
    private TextView tv_search_history_title;
    private TextView tv_search_clear_history;
    private ListView lv_search;

    /**
     * Goods stays the mode when no known extra is present.
     */
    private int mode = MODE_GOODS;
    private SearchHistoryDB historyDB;
    /**
     * True while the list shows the history, false while it shows search results.
     */
    private boolean showingHistory;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When both extras are present the article search wins, since it is checked first.
            if (extras.containsKey(MarketFirstPageFragment.firstMarketFlag)) {
                mode = MODE_ARTICLE;
            } else if (extras.containsKey(QUOTE_SEARCH_FLAG)) {
                mode = MODE_QUOTE;
            }
        }
        // Kept open for the life of the screen and closed in onDestroy.
        historyDB = new SearchHistoryDB(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.search_activity);
        initTitleView();
        tv_search_history_title = (TextView) findViewById(R.id.tv_search_history_title);
        tv_search_clear_history = (TextView) findViewById(R.id.tv_search_clear_history);
        lv_search = (ListView) findViewById(R.id.lv_search);
        tv_search_clear_history.setOnClickListener(this);
        // The same listener handles history, suggestion and result rows, which onItemClick tells
        // apart by type.
        lv_search.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        et_search_keyword = (EditText) findViewById(R.id.et_search_keyword);
        iv_search_confirm = (ImageView) findViewById(R.id.iv_search_confirm);
        iv_title_back.setOnClickListener(this);
        iv_search_confirm.setOnClickListener(this);
        if (mode == MODE_ARTICLE) {
            et_search_keyword.setHint(R.string.search_hint_article);
        } else if (mode == MODE_QUOTE) {
            et_search_keyword.setHint(R.string.search_hint_quote);
        } else {
            et_search_keyword.setHint(R.string.search_hint_goods);
        }
        et_search_keyword.setOnEditorActionListener(this);
        // Runs on every edit, so each typed character sends a new query; text of only spaces trims
        // to empty and brings the history back.
        et_search_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                if (keyword.length() == 0) {
                    showHistory();
                } else {
                    search(keyword);
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SearchPresenter(this, layoutInflater);
        // History comes from the local database only, so the list fills before any server answer.
        showHistory();
    }

    /**
     * Asks the server for what matches the keyword; the rows arrive in setListAdapter.
     */
    private void search(String keyword) {
        // Each mode has its own presenter query; all answers come back through setListAdapter.
        switch (mode) {
            case MODE_ARTICLE:
                presenter.selectKeywordMarket(keyword);
                break;
            case MODE_QUOTE:
                presenter.selectKeywordQuotePublished(keyword);
                break;
            default:
                presenter.selectKeyword(keyword);
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // A late answer for a keyword that has since been cleared is dropped.
        if (getStringByTextView(et_search_keyword).length() == 0) {
            return;
        }
        // String rows are now suggestions, not history, which onItemClick relies on outside goods
        // mode; the history header and clear button are hidden.
        showingHistory = false;
        tv_search_history_title.setVisibility(View.GONE);
        tv_search_clear_history.setVisibility(View.GONE);
        lv_search.setAdapter(adapter);
    }

    private void showHistory() {
        showingHistory = true;
        List<String> history = readHistory();
        lv_search.setAdapter(new SearchDataAdapter(layoutInflater, history));
        // With no history the header and the clear button are hidden, e.g. after clearing.
        int visibility = history.isEmpty() ? View.GONE : View.VISIBLE;
        tv_search_history_title.setVisibility(visibility);
        tv_search_clear_history.setVisibility(visibility);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME search or done action, or a hardware Enter, starts the search; Enter counts only
        // on key down, so one press searches once, and returning true consumes it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            confirmSearch(getStringByTextView(et_search_keyword));
            return true;
        }
        return false;
    }

    /**
     * The search button: goods open the goods list for the keyword; articles and quotations are
     * searched and listed here.
     */
    private void confirmSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            displayToast(R.string.search_toast_empty);
            return;
        }
        // The keyword is saved before anything else, so in goods mode it stays in history even
        // though the screen then finishes.
        saveHistory(keyword);
        if (mode == MODE_GOODS) {
            toGoodsList(keyword);
        } else {
            // Results already follow the typing, so this repeats the query for the current
            // keyword.
            search(keyword);
        }
    }

    private void toGoodsList(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsName", keyword);
        bundle.putInt(GoodListActivity.REQUEST_KEY, 0);
        Intent intent = new Intent(this, GoodListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing means back from the goods list skips this screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ArticleBean) {
            // The typed keyword is stored, not the article title.
            saveHistory(getStringByTextView(et_search_keyword));
            ArticleBean article = (ArticleBean) item;
            Bundle bundle = new Bundle();
            bundle.putString(MarketArticleShowActivity.SERVICE__URL, article.getLinkUrl());
            bundle.putString(MarketArticleShowActivity.SHARE_SERVICE__URL, article.getUrl());
            bundle.putString(MarketArticleShowActivity.SERVICE_ARTICLE_TITLE, article.getTitle());
            bundle.putString(MarketArticleShowActivity.SHARE_ARTICLE_PIC, article.getMiddleImg());
            Intent intent = new Intent(this, MarketArticleShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof BuyDemandQuoteBuyerDataBean) {
            saveHistory(getStringByTextView(et_search_keyword));
            Bundle bundle = new Bundle();
            bundle.putInt("id", ((BuyDemandQuoteBuyerDataBean) item).getId());
            Intent intent = new Intent(this, BuyDemandQuotePublishedItemDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item instanceof String) {
            String keyword = (String) item;
            // A suggestion reads "<id>L#<keyword>"; only the keyword is searched.
            if (keyword.contains("L#")) {
                // For example "12L#shirt": "L#" is found at index 2, so the substring starts at 4
                // and gives "shirt".
                keyword = keyword.substring(keyword.indexOf("L#") + 2);
            }
            // In goods mode every string row, history or suggestion, opens the goods list
            // directly.
            if (mode == MODE_GOODS) {
                saveHistory(keyword);
                toGoodsList(keyword);
            } else if (showingHistory) {
                // A history keyword is searched again; the answer lists the matches.
                et_search_keyword.setText(keyword);
                et_search_keyword.setSelection(keyword.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.iv_search_confirm:
                confirmSearch(getStringByTextView(et_search_keyword));
                break;
            case R.id.tv_search_clear_history:
                // Redraws from the now empty table, which also hides the header and the clear
                // button.
                clearHistory();
                showHistory();
                break;
            default:
                break;
        }
    }

    private List<String> readHistory() {
        List<String> history = new ArrayList<String>();
        SQLiteDatabase db = historyDB.getReadableDatabase();
        // Only the name column of this mode's table, newest id first, at most HISTORY_SIZE rows.
        Cursor cursor = db.query(HISTORY_TABLES[mode], new String[]{"name"}, null, null, null, null,
                "id desc", String.valueOf(HISTORY_SIZE));
        // The cursor is closed even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                history.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return history;
    }

    /**
     * Puts the keyword at the top of this kind's history, once, and keeps the newest entries only.
     */
    private void saveHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String table = HISTORY_TABLES[mode];
        SQLiteDatabase db = historyDB.getWritableDatabase();
        // Removing any earlier row with the same name keeps each keyword once; the fresh insert is
        // then read as newest by the id desc order.
        db.delete(table, "name = ?", new String[]{keyword});
        ContentValues values = new ContentValues();
        values.put("name", keyword);
        db.insert(table, null, values);
        // Keeps the HISTORY_SIZE highest ids and drops the rest; with 21 rows the one with the
        // lowest id is deleted.
        db.delete(table, "id not in (select id from " + table + " order by id desc limit ?)",
                new String[]{String.valueOf(HISTORY_SIZE)});
    }

    private void clearHistory() {
        // Only the current mode's table is emptied; the other kinds keep their history.
        historyDB.getWritableDatabase().delete(HISTORY_TABLES[mode], null, null);
    }

    @Override
    protected void onDestroy() {
        // The database helper is closed before the base class tears the screen down.
        historyDB.close();
        super.onDestroy();
    }
}
