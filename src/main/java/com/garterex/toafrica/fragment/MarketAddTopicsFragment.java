/*
 * Shows market beans grouped under headers in an expandable list, with every group expanded, and
 * narrows that list as the user types in a search box. The host activity passes the data in as the
 * "child" and "group" arguments, plus an optional "flag" argument that picks the mode. On each
 * text change, the watcher builds fresh copies of the original lists, drops beans whose titles do
 * not match, sorts the groups by how many matches they have, relabels the headers, and shows the
 * result in a new adapter. A child click either hands the bean to the host activity and removes it
 * from the list, or saves the clicked positions to preferences and opens HomeActivity with the
 * bean.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.adapter.ArticleAddTopicAdapter;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.MarketTitleInfoPresenter;
import com.garterex.toafrica.view.IMarketTitleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketAddTopicsFragment extends BaseFragment<MarketTitleInfoPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, IMarketTitleInfo {


    public static String addTopicMarketFlag = "addtopicmarketflag";
    private AutoCompleteTextView editinput;
    private   List<String> group;
    private  List<List<MartketShowBean>> child;
    public static final String SELECT_ARTICLE_POSITION_GROUP = "select_article_position_group";
    public static final String SELECT_ARTICLE_POSITION_CHILD = "select_article_position_child";
    private ArticleAddTopicAdapter adapter;
    private ExpandableListView listView;
    /**
     * Null means a click picks the bean and removes it, and "noChange" means a click opens
     * HomeActivity. Any other value makes a click do nothing but return.
     */
    private String flag_no = null;
    /**
     * True while the search text is non-blank, which means the adapter is showing the filtered
     * copies rather than the original lists.
     */
    public boolean flag = false;           //用于判断输入字段
    private ListView lView;
    private MarketFragment fThree;
    OnHeadlineSelectedListener mCallback;
    private int toastHeight;


    // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
        /**
         * Receives the clicked bean, its group position, its child position, and the height read
         * from the toasthei view's layout params, in that order.
         */
        public void onArticleSelected(MartketShowBean bean, int position2,int position1,int height);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.article_add_topics_fragment, container, false);
        listView = v.findViewById(R.id.expandableListView_addtopic);
        editinput = v.findViewById(R.id.et_search_option_add);
        // Read once when the view is built, and passed unchanged to every onArticleSelected call.
        toastHeight = v.findViewById(R.id.toasthei).getLayoutParams().height;

        initSharedPreferences();

        return v;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * The returned lists are new, but the beans in them are the same objects as in the original,
     * so filtering the copy leaves the original lists untouched.
     */
    public List<List<MartketShowBean>> getNewArray(List<List<MartketShowBean>> child){
        return (List<List<MartketShowBean>>) copy(child,new ArrayList<MartketShowBean>());
    }

    public List<String> getNewGroup(List<String> group){
        return (List<String>) copy(group,new ArrayList<String>());
    }

    /**
     * Nested lists are rebuilt at every depth, and anything that is not a list is added by
     * reference. dest must start empty, because dest.get(i) assumes that each source index lines
     * up with the item just added.
     */
    public List<?> copy(List src, List dest)  {
        for (int i = 0; i < src.size(); i++) {
            Object obj = src.get(i);
            if(obj instanceof List){//述数据的项是集合
                dest.add(new ArrayList());
                //递归将内层集合的数据添加到dist集合的内层集合中
                copy((List)obj, (List)dest.get(i));
            }else{
                dest.add(obj);
            }
        }
        return dest;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();

        child = (List<List<MartketShowBean>>) bundle.get("child");
        group = (List<String>) bundle.get("group");
        flag_no = bundle.getString("flag");
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                if (flag_no==null){
                    // The callback runs before the removal below, so the host still sees the bean
                    // at the positions it reports.
                    mCallback.onArticleSelected(adapter.child.get(groupPosition).get(childPosition),groupPosition,childPosition,toastHeight);
                    // While filtering, the adapter holds copies of the lists, so the same bean
                    // must also be removed from the original list. Otherwise it would come back
                    // when the filter changes.
                    if (flag){
                        MartketShowBean pm = adapter.child.get(groupPosition).get(childPosition);
                        // getGroupId must be the decimal index of the bean's original group.
                        // indexOf can find the bean because copy keeps the same bean objects.
                        int pos = child.get(Integer.parseInt(pm.getGroupId())).indexOf(pm);
                        child.get(Integer.parseInt(pm.getGroupId())).remove(pos);
                    }
                    adapter.child.get(groupPosition).remove(childPosition);
                    adapter.notifyDataSetChanged();
                }else if (flag_no.equals("noChange")) {
                    adapter.notifyDataSetChanged();
                    MartketShowBean delVal = adapter.child.get(groupPosition).get(childPosition);
                    Intent intent1=new Intent(getActivity(), HomeActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("delVal", delVal);
                    intent1.putExtras(bundle1);
                    // The group and child positions are saved under these keys before HomeActivity
                    // starts, so they can be read back later.
                    edit.putInt(SELECT_ARTICLE_POSITION_GROUP, groupPosition);
                    edit.putInt(SELECT_ARTICLE_POSITION_CHILD, childPosition);
                    edit.commit();
                    startActivity(intent1);
                }

                // Returning false leaves the click unconsumed, so the list view's default
                // child-click handling still runs.
                return false;
            }
        });
        if (group!=null && child!=null){
            adapter = new ArticleAddTopicAdapter(getContext(), group, child,flag_no);
            listView.setAdapter(adapter);
            for (int i = 0; i < group.size(); i++) {
                listView.expandGroup(i);
            }
            // Collects every bean's title as a suggestion for the search box. The threshold of 1
            // shows suggestions once one character has been typed.
            List<String> value = new ArrayList<>();
            for (int i = 0; i< child.size(); i++){
                for (int j =0; j< child.get(i).size(); j++){
                    value.add(child.get(i).get(j).getTitle());
                }
                ArrayAdapter<String> aa = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, value);
                editinput.setAdapter(aa);
                editinput.setThreshold(1);
                editinput.addTextChangedListener(new watcher());
                editinput.setOnItemClickListener(this);
            }
        }

    }

    class watcher implements TextWatcher{

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke starts again from copies of the full data, so deleting characters
            // brings back beans that an earlier filter removed.
            List<List<MartketShowBean>> newarray = getNewArray(child);
            List<String> newgroup = getNewGroup(group);
            // Blank or whitespace-only text shows the original lists again. flag goes back to
            // false, so clicks then remove beans only from those lists.
            if(s.toString().trim().equals("")){
                flag = false;
                adapter = new ArticleAddTopicAdapter(getContext(), group, child,flag_no);
                listView.setAdapter(adapter);
                for (int i = 0; i < group.size(); i++) {
                    listView.expandGroup(i);
                }
            }else{
                flag = true;
                // The steps must run in this order: filtering sets the group sizes that the sort
                // uses, and the sort moves groups, so headers can only be reassigned afterwards.
                getNewChild(s.toString(),newarray);
                Collections.sort(newarray,new ComparatorUser());
                getChangedGroup(newarray,newgroup);

                adapter = new ArticleAddTopicAdapter(getContext(), newgroup, newarray,flag_no);
                listView.setAdapter(adapter);
                for (int i = 0; i < group.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    public void getNewChild(String text,List<List<MartketShowBean>> child1){

        for (int i = 0;i<child1.size();i++){
            for (int j =0;j<child1.get(i).size();j++){
                // Both the title and the text are lowercased, so "Cof" matches "Coffee beans".
                if(!child1.get(i).get(j).getTitle().toLowerCase().contains(text.toLowerCase())){
                    child1.get(i).remove(j);
                    // Removing an item shifts the next one into slot j, so j is stepped back to
                    // check it. For example, with titles [x, y] and text "z", x is removed, y
                    // moves into slot 0, and j-- makes the loop check it too.
                    j--;
                }

            }
        }
    }

    public class ComparatorUser implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            List<Object> sort1 = (List<Object>) o1;
            List<Object> sort2 = (List<Object>) o2;
            // The larger list sorts first, so groups with the most matches appear at the top.
            return  sort2.size() - sort1.size();
        }
    }

    /**
     * For each non-empty group after sorting, sets the header at i to the original header at that
     * group's first bean's group id. Headers are read from a snapshot of the original order, so an
     * earlier placement never moves a header that was already placed. The empty groups, which the
     * stable sort leaves in their original order, get the remaining headers in that order.
     */
    public void getChangedGroup(List<List<MartketShowBean>> child1,List<String> group1){
        List<String> original = new ArrayList<>(group1);
        List<String> emptyGroups = new ArrayList<>(group1);
        // Example: the headers are [A, B, C] and the sorted groups are [[c1, c2], [b1], []], with
        // group ids 2 and 1. This loop takes C and B out of emptyGroups and leaves [A], and the
        // loop below sets the headers to [C, B, A].
        for (int i = 0;i<child1.size();i++) {
            if ((child1.get(i)).size() > 0) {
                emptyGroups.remove(original.get(Integer.parseInt(child1.get(i).get(0).getGroupId())));
            }
        }
        for (int i = 0;i<child1.size();i++) {
            if ((child1.get(i)).size() > 0) {
                group1.set(i, original.get(Integer.parseInt(child1.get(i).get(0).getGroupId())));
            } else {
                group1.set(i, emptyGroups.remove(0));
            }
        }
    }

    @Override
    public void onClick(View view) {
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }
}
