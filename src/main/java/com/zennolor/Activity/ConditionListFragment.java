/*
 * Shows the tips of one remedy in a RecyclerView and narrows them by the search field. The host
 * activity must implement OnConditionSelectedListener, since onAttach casts it; taps reach
 * onItemSelected from the adapter and are passed on to that listener. onViewCreated binds the
 * views and calls loadConditions with the last remedy id, and the host can call loadConditions
 * again later to switch remedies. The static searchText is shared by every instance, so a rebuilt
 * list starts with the text the user last typed.
 */
package com.zennolor.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.TwoLabelFilterAdapter;
import app.talletix.RemedyDao;
import watchers.SearchTextWatcher;

import com.zennolor.R;
import com.zennolor.customcontrol.EditTextWithDeleteButton;

/**
 * The list of clinical conditions of one remedy ("-1" for all), narrowed by the search field.
 */
public class ConditionListFragment extends Fragment implements TwoLabelFilterAdapter.ItemSelectionListener {
  /** The search text, kept when the list is rebuilt. */
  public static String searchText = "";

  /**
   * Starts at "-1" and is overwritten by each loadConditions call, so when the view is recreated
   * onViewCreated reloads the last remedy rather than the default.
   */
  private String remedyId = "-1";
  private RecyclerView conditionList;
  private TextView noConditions;
  private EditTextWithDeleteButton search;
  /**
   * Null before the first load; held so the next load can detach the watcher bound to the previous
   * adapter.
   */
  private SearchTextWatcher searchWatcher;
  private OnConditionSelectedListener listener;

  public interface OnConditionSelectedListener {
    void onConditionSelected(String menuCode, String menuName);
  }

  public static ConditionListFragment newInstance() {
    return new ConditionListFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement the interface fails here with a ClassCastException, at attach
    // time rather than on the first tap.
    listener = (OnConditionSelectedListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.condition_list_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The tip page hides the filter label in one pane; the list shows it again.
    getActivity().findViewById(R.id.txt_filter).setVisibility(View.VISIBLE);
    conditionList = (RecyclerView) view.findViewById(R.id.rv_conditions);
    conditionList.setLayoutManager(new LinearLayoutManager(getActivity()));
    noConditions = (TextView) view.findViewById(R.id.txt_no_conditions);
    search = (EditTextWithDeleteButton) view.findViewById(R.id.edt_search_condition);
    loadConditions(remedyId);
  }

  /**
   * Uses conditionList and search, so it must run only after onViewCreated has bound them.
   */
  public void loadConditions(String remedyId) {
    this.remedyId = remedyId;
    TwoLabelFilterAdapter adapter =
        new TwoLabelFilterAdapter(getActivity(), new RemedyDao(getActivity()).getTips(remedyId), this);
    conditionList.setAdapter(adapter);

    // The adapter is new on each load, so the search field is pointed at it and its text is
    // applied again.
    search.editText.removeTextChangedListener(searchWatcher);
    // Records the text in searchText before filtering, so the next rebuild restores it.
    searchWatcher =
        new SearchTextWatcher(adapter) {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchText = s.toString();
            super.onTextChanged(s, start, before, count);
          }
        };
    search.editText.addTextChangedListener(searchWatcher);
    // Setting the text fires onTextChanged on the new watcher, so the new adapter is filtered by
    // the kept text at once.
    search.editText.setText(searchText);
  }

  @Override
  public void onItemSelected(String categoryId, String categoryName) {
    listener.onConditionSelected(categoryId, categoryName);
  }

  @Override
  public void onFilterApplied(int size) {
    // Called with the count left after filtering: 0 shows the empty-list message, and any other
    // count hides it.
    noConditions.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
  }
}
