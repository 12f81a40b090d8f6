/*
 * Search page: a keyword box with live suggestions, a grid of hot words and a saved history list,
 * all ending in submitSearch. Typed text drives the text watcher, which swaps the cancel/search
 * button label and fires a tips request whose result fills SuggestionAdapter. Every submission
 * updates the history store and the database, then sends a prophet request whose hit_understand
 * value picks the page to open. The root view is inflated once and reused across view recreation,
 * so listener wiring and view lookups run only on first creation. Each network request is
 * cancelled in onDestroy.
 */
package com.baidu.solretec.home.search;

import com.baidu.bainuosdk.home.search.SearchDealListFragment;
import com.baidu.bainuosdk.tuanlist.DealListFragment;

import com.baidu.bainuosdk.home.search.SearchProphetRequest;
import com.baidu.bainuosdk.home.search.SearchTipsRequest;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.solretec.app.R;
import com.baidu.solretec.database.DbManager;
import com.baidu.solretec.home.FilterData;
import com.baidu.solretec.submit.bind.DialogHelper;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.solretec.util.ActivityUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPageFragment extends SolreTecBasePage {
    private CustomNineGridLayout hotWordsGrid = null;
    private TextView cancelButton = null;
    private EditText keyWordsInput = null;
    private LinearLayout historyList = null;
    private ListView resultList = null;
    private View clearButton = null;

    private SuggestionAdapter suggestionAdapter = null;

    private Drawable historyIcon = null;
    private Drawable mSearchIcon = null;

    /**
     * Created once with the first view and kept when the view is reused, so in-memory history
     * outlives view recreation.
     */
    private SearchHistoryStore historyStore;
    private HotWordRequest hotWordRequest;
    /**
     * Also cancelled on every keystroke in the text watcher, so a pending submission is dropped
     * once the user edits the text again.
     */
    private SearchProphetRequest prophetRequest;
    private SearchTipsRequest tipsRequest;
    /**
     * Latest raw text of the input, untrimmed; passed to bindSuggestionItem for each suggestion
     * row.
     */
    private String keyword;

    /**
     * Kept across onDestroyView so onCreateView can hand back the same view tree with its state.
     */
    private View rootView;
    /**
     * True when onCreateView returned an existing rootView; onViewCreated then skips bindListeners
     * and findViews.
     */
    private boolean viewReused;
    private View resultContainer = null;

    /**
     * Registered in bindListeners and runs once: it removes itself on the first layout pass, then
     * wires the input listeners and focuses the box.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists from API 16; older releases only offer the
            // deprecated spelling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else{
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            if (keyWordsInput != null) {
                keyWordsInput.setOnEditorActionListener(editorActionListener);
                keyWordsInput.addTextChangedListener(textWatcher);
                // Posting queues focus and keyboard display behind the current layout pass on the
                // main thread.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        keyWordsInput.requestFocus();
                        showKeyboard();
                    }
                });
            }
        }
    };

    /**
     * Empty view of the suggestion list; a failed tips response writes its message here.
     */
    private TextView emptyView;
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            String textValue = null;
            if (keyWordsInput != null) {
                textValue = keyWordsInput.getText().toString();
            }
            // Accepts the IME search action, IME_NULL, or a hardware Enter key event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_NULL ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (null != keyWordsInput && !TextUtils.isEmpty(textValue)) {
                    submitSearch(new SearchHistoryBean(textValue, 0));

                }
                // The action is consumed even when the text is empty, so Enter on an empty box
                // does nothing else.
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Keeps the button label, clear button and results panel in step with the text, and fetches
     * suggestions on each change.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String strText = null;
            String keyText = null;

            if (s != null) {
                strText = s.toString();
            }

            if (strText != null) {
                keyText = strText.trim();
            }

            // Empty text: clear button hidden but keeps its space, suggestions dropped, results
            // panel gone, and the button turns back into the plain "取消" label that the cancel
            // click reads as go back.
            if (TextUtils.isEmpty(strText)) {
                if (clearButton != null) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                if (suggestionAdapter != null) {
                    suggestionAdapter.setSource(null);
                }

                if (resultContainer != null) {
                    resultContainer.setVisibility(View.GONE);
                }

                if (cancelButton != null) {
                    cancelButton.setText("取消");
                    cancelButton.setBackgroundColor(0);
                    cancelButton.setTextColor(getResources().getColor(R.color.text_font_blue));
                }
            } else {
                // Whitespace-only text hides the results panel but still counts as non-empty for
                // the clear button and the "搜索" label.
                if (TextUtils.isEmpty(keyText)) {
                    if (null != resultContainer && View.GONE != resultContainer.getVisibility()) {
                        resultContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (null != resultContainer && View.VISIBLE != resultContainer.getVisibility()) {
                        resultContainer.setVisibility(View.VISIBLE);
                    }
                }
                if (clearButton != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }

                if (null != cancelButton) {
                    cancelButton.setBackgroundResource(R.drawable.bg_blue_button_selector);
                    cancelButton.setText("搜索");
                    cancelButton.setTextColor(Color.WHITE);
                }
            }
            // Stores the untrimmed text; "  ab " stays "  ab ", not "ab".
            keyword = strText;

            // Any submitted search still waiting for its prophet result is abandoned once the text
            // changes.
            if (null != prophetRequest) {
                prophetRequest.cancel();
            }
            // Each change sends a new tips request with the untrimmed text; a network error is
            // ignored and leaves the previous suggestions shown.
            tipsRequest = SearchTipsRequest.create(NuomiApplication.mContext, strText,
                    new Response.Listener<TipsWordBean>() {
                        @Override
                        public void onResponse(TipsWordBean response) {
                            TipsWordBean bean = response;
                            // A non-zero errno still sets the bean as source, and its message, or
                            // "未知错误" when empty, becomes the empty-view text.
                            if (bean != null && bean.errno != 0) {
                                //exception
                                suggestionAdapter.setSource(bean);

                                String tipsMessage = bean.msg;
                                if (TextUtils.isEmpty(tipsMessage)) {
                                    tipsMessage = "未知错误";
                                }
                                emptyView.setText(tipsMessage);
                            } else {
                                suggestionAdapter.setSource(bean);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            tipsRequest.execute();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        SolreTecUtil.onEventTracked("groupbuysearchpg.visit");

        // First call inflates the layout; later calls return the same tree and flag it as reused.
        if (rootView == null) {
            viewReused = false;
            rootView = SolreTecUtil.inflateView(R.layout.more_search_bussness, mInflater);
        } else {
            viewReused = true;
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listener wiring must come first because it assigns keyWordsInput and the buttons, and
        // findViews needs the layout lookups before renderHistory uses historyList.
        if (!viewReused) {
            bindListeners();
            findViews();
            historyStore = new SearchHistoryStore();
        }

        // Runs on every view creation, so a reused view also reflects searches added since the
        // view was last shown.
        renderHistory(historyStore);

        // A hot word request from an earlier view creation is cancelled before a new one replaces
        // it.
        if (null != hotWordRequest) {
            hotWordRequest.cancel();
        }

        hotWordRequest = HotWordRequest.fetchHotWords(NuomiApplication.mContext,
                new Response.Listener<HotWordBean>() {
                    @Override
                    public void onResponse(HotWordBean response) {
                        try {
                            HotWordBean bean = response;
                            // A non-zero error code leaves the grid as it was; only a successful
                            // bean changes grid visibility.
                            if (bean != null && bean.getErrorCode() != 0) {
                                String errorMsg = bean.getMsg();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                }
                            } else {
                                // A count of zero or less hides the grid; otherwise the words are
                                // bound and the grid shown. Exceptions thrown here are logged, not
                                // rethrown.
                                if (bean.getCount() <= 0) {
                                    hotWordsGrid.setVisibility(View.GONE);
                                } else {
                                    List<String> hotwords = bean.getHotwords();
                                    hotWordsGrid.bindHotwords(hotwords);
                                    hotWordsGrid.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception ex) {
                            ErrorLogger.log(ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        hotWordRequest.execute();
    }

    private void bindListeners() {
        // Back hides the keyboard before leaving the page.
        TextView backView = (TextView) rootView.findViewById(R.id.left_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                goBack();
            }
        });

        TextView closeView = (TextView) rootView.findViewById(R.id.close_btn);
        // The close button is visible only when SolreTecUtil.isDumiaSdk() is true; its click calls
        // MainActivity.releaseSession.
        if (SolreTecUtil.isDumiaSdk()) {
            closeView.setVisibility(View.VISIBLE);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.releaseSession(getActivity());
            }
        });

        clearButton = rootView.findViewById(R.id.search_bussness_clr);
        cancelButton = (TextView) rootView.findViewById(R.id.search_bussness_cancel);
        keyWordsInput = (EditText) rootView.findViewById(R.id.search_bussness_key_words);

        // Clearing the text goes through the text watcher, which then resets the button label and
        // hides the results.
        if (null != clearButton) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyWordsInput != null) {
                        keyWordsInput.setText("");
                    }
                }
            });
        }

        if (null != cancelButton) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SolreTecUtil.onEventTracked("groupbuysearchpg.cancel");

                    if (null != keyWordsInput) {
                        Editable editValue = keyWordsInput.getEditableText();
                        if (null == editValue) {
                            return;
                        }
                        // The label set by the text watcher decides the action: "取消" leaves the
                        // page; anything else submits the full, untrimmed text with type 0.
                        if ("取消".equals(cancelButton.getText().toString())) {
                            goBack();
                        } else {
                            submitSearch(new SearchHistoryBean(editValue.toString(), 0));
                        }
                    }
                    // Reached after a back or a submission, but skipped when the editable is null.
                    hideKeyboard();
                }
            });
        }
        
        // Defers the input wiring in layoutListener until the first layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // toggleSoftInput flips the keyboard state, so it opens the keyboard only when it is
            // not already showing.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void findViews() {
        hotWordsGrid = (CustomNineGridLayout) rootView.findViewById(R.id.search_bussness_hotwords_grid);
        historyList = (LinearLayout) rootView.findViewById(R.id.search_bussness_history_list);
        resultList = (ListView) rootView.findViewById(R.id.search_bussness_result_list);
        resultContainer = rootView.findViewById(R.id.search_keyword_result_container);
        emptyView = (TextView) rootView.findViewById(R.id.search_bussness_result_list_emptyview);
        // With no source, the adapter count is 0 and the list shows emptyView instead.
        resultList.setEmptyView(emptyView);
        suggestionAdapter = new SuggestionAdapter();
        resultList.setDividerHeight(0);
        resultList.setAdapter(suggestionAdapter);
        resultList.setOnItemClickListener(itemClickListener);

        // Hot word taps submit with type 1; typed and suggested text submit with type 0 unless a
        // bound bean carries another type.
        hotWordsGrid.setClickListener(new CustomNineGridLayout.OnHotwordClickListener() {
            @Override
            public void onHotwordClick(String hotword) {
                submitSearch(new SearchHistoryBean(hotword, 1));
            }
        });
        // set icons;
        historyIcon = SolreTecUtil.getResources().getDrawable(R.drawable.search_history);
        // setCompoundDrawables draws nothing without bounds, so each icon gets its intrinsic
        // minimum size here.
        historyIcon.setBounds(0, 0, historyIcon.getMinimumWidth(), historyIcon.getMinimumHeight());
        mSearchIcon =  SolreTecUtil.getResources().getDrawable(R.drawable.search);
        mSearchIcon.setBounds(0, 0, mSearchIcon.getMinimumWidth(), mSearchIcon.getMinimumHeight());
    }

    /**
     * Records the keyword in history, newest at the end and at most ten entries, then asks the
     * prophet service which page to open.
     */
    private void submitSearch(final SearchHistoryBean keyWord) {
        // add to memory store.
        List<SearchHistoryBean> list = historyStore.getItems();
        // Membership uses SearchHistoryBean.equals; a new word with fewer than ten stored is
        // appended and written as a single database row.
        if (!list.contains(keyWord) && list.size() < 10) {
            historyStore.add(keyWord);
            DbManager.addSearchHistory(NuomiApplication.mContext, keyWord);
        } else {
            // A repeated word is removed first so the append moves it to the newest position;
            // since getItems is the live list, this changes the store itself.
            if (list.contains(keyWord)) {
                list.remove(keyWord);
            }
            historyStore.add(keyWord);
            // The database is cleared and rewritten from the list, so its order follows the
            // in-memory one. Example: ten stored including the repeated word gives nine, then ten
            // after the append, and all ten are written by the else branch.
            DbManager.clearSearchHistory(NuomiApplication.mContext);
            // Example: with 10 stored and a new word, the list reaches 11, the oldest entries are
            // dropped from memory, and the ten newest are written.
            if (list.size() > 10) {
                list.subList(0, list.size() - 10).clear();
                DbManager.addSearchHistoryList(NuomiApplication.mContext, list.subList(0, 10));
            } else {
                DbManager.addSearchHistoryList(NuomiApplication.mContext, list.subList(0, list.size()));
            }
        }

        prophetRequest = SearchProphetRequest.create(NuomiApplication.mContext, keyWord.mKeyWord,
                new Response.Listener<SearchProphetBean>() {
                    @Override
                    public void onResponse(SearchProphetBean response) {
                        try {
                            SearchProphetBean bean = response;
                            // hit_understand 1 opens the deal list with one fixed filter; 3 opens
                            // search results marked as cinema; any other value opens plain search
                            // results.
                            switch (bean.hit_understand) {
                                case 1:
                                    Bundle bundle = new Bundle();
                                    FilterData data = new FilterData(String.valueOf(345), "电影",
                                            "snd_cattag_id");

                                    if (data != null) {
                                        bundle.putString("key", data.getKey());
                                        bundle.putString("name", data.getName());
                                        bundle.putString("value", data.getValue());
                                    }
                                    startActivity(DealListFragment.class.getName(), bundle);
                                    break;
                                case 3:
                                    openSearchResult(keyWord.mKeyWord, true);
                                    break;
                                default:
                                    // 走搜索
                                    openSearchResult(keyWord.mKeyWord, false);
                            }
                        } catch (Exception ex) {
                            // Any exception, including a null response, falls back to the plain
                            // search result page.
                            openSearchResult(keyWord.mKeyWord, false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a non-null error shows the no-network toast; the page stays as it
                        // is.
                        if (error != null) {
                            ToastManager.getInstance().show(NuomiApplication.mContext,
                                    SolreTecUtil.getString(R.string.error_no_network));
                        }
                    }
                });

        prophetRequest.execute();
    }

    private void hideKeyboard() {
        ActivityUtils.hideSoftInput(getActivity());
    }

    /**
     * is_cinema is true only for the hit_understand 3 case.
     */
    private void openSearchResult(String searchKey, boolean cinema) {
        hideKeyboard();

        Bundle bundle = new Bundle();
        bundle.putString("keyword", searchKey);
        bundle.putBoolean("is_cinema", cinema);

        startActivity(SearchDealListFragment.class.getName(), bundle);
    }

    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SolreTecUtil.onEventTracked("groupbuysearchpg.keylog");

            // Rows from renderHistory carry their SearchHistoryBean as tag, so the original type
            // is kept when the history entry is searched again.
            if (v != null && v.getTag() != null) {
                submitSearch(new SearchHistoryBean(
                        ((SearchHistoryBean)v.getTag()).mKeyWord,
                        ((SearchHistoryBean)v.getTag()).mType));
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
            SolreTecUtil.onEventTracked("groupbuysearchpg.sug");

            // Rows from other lists are ignored; only suggestion rows are handled.
            if (row != null && parent == resultList) {
                // The row tag is the key TextView cached by bindSuggestionItem; a null tag falls
                // back to a lookup by id.
                TextView keyView = (TextView)(row.getTag());
                if (keyView == null) {
                    keyView = (TextView)row.findViewById(R.id.search_bussness_history_key);
                }

                if (keyView != null && keyView.getText() != null) {
                    SearchHistoryBean keyWord;
                    // The key view's tag is the bean from getBindHistoryBean; when that is null
                    // the type defaults to 0.
                    if (keyView.getTag() != null) {
                        keyWord = new SearchHistoryBean(keyView.getText().toString(),
                                ((SearchHistoryBean)keyView.getTag()).mType);
                    } else {
                        keyWord = new SearchHistoryBean(keyView.getText().toString(), 0);
                    }
                    submitSearch(keyWord);
                }
            }
        }
    };

    /**
     * Shared base for adapters backed by a SearchContentSource; swapping the source refreshes the
     * list at once.
     */
    private abstract static class ContentAdapter extends BaseAdapter {
        protected SearchContentSource source = null;

        public void setSource(SearchContentSource source) {
            this.source = source;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null source means an empty list, which lets setSource(null) clear suggestions.
            return source == null ? 0 : source.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Expects a non-null source; the list only asks for positions below getCount, which is
            // 0 without one.
            return source.getContent(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class SuggestionAdapter extends ContentAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);

            // String items become suggestion rows; the source is cast to TipsWordBean, which is
            // the only source type setSource receives in this class.
            if (item != null && item instanceof String) {
                String keyWord = (String) item;
                convertView = bindSuggestionItem(keyword, keyWord, convertView,
                        (position == getCount() - 1), (TipsWordBean) source);
            } else {
                // Non-string items get an empty placeholder view; with no activity the recycled
                // view is returned as it came.
                FragmentActivity activity = SearchPageFragment.this.getActivity();
                if (activity != null) {
                    convertView = new View(activity);
                }
            }
            return convertView;
        }
    }

    /**
     * Fills a suggestion row. The keyWord parameter is not read; the text comes from item, and the
     * icon comes from whether the source reports item as history.
     */
    private View bindSuggestionItem(String keyWord, String item, View row,
                                    boolean last, TipsWordBean suggestionSource) {
        // A freshly inflated row keeps the layout's margin; only recycled LinearLayout rows get
        // the margin adjusted.
        if (row == null) {
            row = SolreTecUtil.inflateView(R.layout.search_history_item, mInflater);
        } else if (LinearLayout.class.isInstance(row)) {
            // the last row's second child has no left margin, the others are indented
            View tips = ((LinearLayout)row).getChildAt(1);
            if (tips != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        tips.getLayoutParams();

                if (params != null) {
                    if (last) {
                        // Layout params are reset only when the margin actually has to change,
                        // which avoids a relayout for rows already in the right state.
                        if (params.leftMargin != 0) {
                            params.leftMargin = 0;
                            tips.setLayoutParams(params);
                        }
                    } else {
                        if (params.leftMargin == 0) {
                            params.leftMargin = (int)(tips.getContext().getResources().
                                    getDimensionPixelSize(R.dimen.search_item_last_item_leftmargin));
                            tips.setLayoutParams(params);
                        }
                    }
                }
            }
        }

        // The row tag caches the key TextView after the first lookup, so recycled rows skip
        // findViewById.
        Object info = row.getTag();
        TextView keyView = null;
        if (info == null) {
            keyView = (TextView) row.findViewById(R.id.search_bussness_history_key);
            row.setTag(keyView);
        } else {
            keyView = (TextView) info;
        }

        keyView.setText(item);
        // The bound bean, possibly null, goes onto the key view so itemClickListener can reuse its
        // type.
        SearchHistoryBean bean = suggestionSource.getBindHistoryBean(item);
        keyView.setTag(bean);

        if (suggestionSource.isHistory(item)) {
            keyView.setCompoundDrawables(historyIcon, null, null, null);
        } else {
            keyView.setCompoundDrawables(mSearchIcon, null, null, null);
        }
        // An unclickable row leaves the tap to the ListView, which calls itemClickListener.
        row.setClickable(false);

        return row;
    }


    /**
     * Rebuilds the history rows from scratch, newest first, followed by a clear-history row when
     * at least one entry was shown.
     */
    public void renderHistory(final SearchHistoryStore store) {
        historyList.removeAllViews();
        if (store != null && store.getItems() != null) {
            List<SearchHistoryBean> tempList = new ArrayList<SearchHistoryBean>(store.getItems());
            // The store appends newest last, so reversing puts the latest search at the top.
            Collections.reverse(tempList);
            int size = tempList.size();
            for (int i = 0; i < size; i++) {
                if (null == tempList.get(i)) {
                    continue;
                }

                String item = tempList.get(i).toString();
                if (!TextUtils.isEmpty(item)) {
                    View row = SolreTecUtil.inflateView(R.layout.search_history_item, mInflater);
                    row.setTag(tempList.get(i));
                    TextView keyView = (TextView) row.findViewById(R.id.search_bussness_history_key);
                    keyView.setText(item);
                    // Index 0 of the reversed list, the newest entry, gets the top background; all
                    // later rows get the middle one.
                    if (i == 0) {
                        keyView.setBackgroundResource(R.drawable.bg_top);
                    } else {
                        keyView.setBackgroundResource(R.drawable.bg_middle);
                    }
                    row.setOnClickListener(historyClickListener);
                    historyList.addView(row);
                }
            }

            // The clear row gets no row tag and no historyClickListener; only its key view handles
            // clicks.
            if (historyList.getChildCount() > 0) {
                View row = SolreTecUtil.inflateView(R.layout.search_history_item, mInflater);
                TextView keyView = (TextView) row.findViewById(R.id.search_bussness_history_key);
                keyView.setCompoundDrawables(null, null, null, null);
                keyView.setText("清除搜索历史");
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                keyView.setBackgroundResource(R.drawable.bg_bottom);
                keyView.setTextColor(0xffabaeb2);
                historyList.addView(row);

                // The confirm button of the dialog clears the shown rows, the in-memory store and
                // the database; the cancel button does nothing.
                keyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            try {
                                DialogHelper.showDialogWithButtons(getActivity(), null,
                                        historyList.getResources().getString(R.string.search_clear),
                                        historyList.getResources().getString(R.string.search_ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                historyList.removeAllViews();
                                                SolreTecUtil.onEventTracked("groupbuysearchpg.delkeylog");
                                                store.getItems().clear();
                                                DbManager.clearSearchHistory(NuomiApplication.mContext);
                                            }
                                        },
                                        historyList.getResources().getString(R.string.search_cancel), null);
                            } catch (Exception ex) {
                                ErrorLogger.log(ex);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        // rootView is detached from its parent so onCreateView can return it again; a view that
        // still has a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        hideKeyboard();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any pending hot word, prophet and tips requests, so their callbacks do not run
        // after the fragment is destroyed.
        if (null != hotWordRequest) {
            hotWordRequest.cancel();
        }
        if (null != prophetRequest) {
            prophetRequest.cancel();
        }

        if (null != tipsRequest) {
            tipsRequest.cancel();
        }
    }
}
