/*
 * Shows a three-level product category tree that is filled lazily from a category endpoint, one
 * level per request, and acts on the user's choice of a third-level leaf. onCreate builds the
 * list, then getCategory fetches the top level with type 0. Each row's load-sub-list callback puts
 * a loading placeholder under the row and calls getCategory again with type 1 or 2. The response
 * handler finds the row to fill by searching dslFirstLevelItemList, so that list is the only index
 * from a response back to its row. Tapping a leaf either goes back, opens a goods list, or returns
 * the chosen category as an activity result, depending on two intent extras.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.angcyo.dsladapter.DslAdapter;
import com.angcyo.dsladapter.DslAdapterItem;
import com.angcyo.dsladapter.DslViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.HttpConnection;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.parser.CategoryParser;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class NewCategoryActivity extends AppCompatActivity {

    /**
     * Read from the "TAG_PUBLISH_PRODUCT" intent extra; when it is non-null, tapping a leaf only
     * calls onBackPressed and neither opens another screen nor sets a result.
     */
    private String TAG_PUBLISH_PRODUCT;

    /**
     * Top-level tree row. Its children are DslSecondLevelItem rows, added by the type 1 branch of
     * getCategory.
     */
    private static class DslFirstLevelItem extends DslAdapterItem{

        private int id;

        private int parentId;

        private String categoryNameEn;

        /**
         * Becomes true once the children have arrived; together with an empty sub list it hides
         * the arrow, so a category with no children shows no expand arrow.
         */
        private boolean itemIsLoadSub = false;

        public boolean isItemIsLoadSub() {
            return itemIsLoadSub;
        }

        public void setItemIsLoadSub(boolean itemIsLoadSub) {
            this.itemIsLoadSub = itemIsLoadSub;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getCategoryNameEn() {
            return categoryNameEn;
        }

        public void setCategoryNameEn(String categoryNameEn) {
            this.categoryNameEn = categoryNameEn;
        }

        /**
         * Rows start collapsed. The bottom inset is the screen density cast to int, so a density
         * of 2.75 gives a 2 px gap, and a density of 0.75 gives 0.
         */
        public DslFirstLevelItem() {
            setItemLayoutId(R.layout.category_list_item1);
            setItemGroupExtend(false);
            int equalSpace = (int) Resources.getSystem().getDisplayMetrics().density;
            setItemBottomInsert(equalSpace);
            setItemDecorationColor(Color.parseColor("#D5D5D5"));
            // Two items count as the same only when both the parent-list reference and the data
            // reference are identical (==); the category id plays no part.
            setThisAreItemsTheSame((oldItem, newItem, oldPosition, newPosition) ->
                    newItem.getItemParentList() == getItemParentList() && newItem.getItemData() == getItemData()
            );
            setItemClick(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });
        }

        /**
         * Sets the arrow from the current expand flag (90 degrees when open, 0 when closed), so
         * recycled views show the right state without animating.
         */
        @Override
        public void onItemBind(@NotNull DslViewHolder itemHolder, int itemPosition, @NotNull DslAdapterItem adapterItem, @NotNull List<?> payloads) {
            super.onItemBind(itemHolder, itemPosition, adapterItem, payloads);
            TextView tvCategoryName = itemHolder.v(R.id.tv_category_name);
            if(tvCategoryName != null){
                tvCategoryName.setText(categoryNameEn);
            }
            View arrowView = itemHolder.v(R.id.iv_category_arrow);
            if(arrowView != null){
                arrowView.setRotation(getItemGroupExtend() ? 90.0f : 0);
                // The arrow is hidden only after a load has returned no children; before the first
                // load it stays visible so the row still looks expandable.
                arrowView.setVisibility(itemIsLoadSub && getItemSubList().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
            // Installed after super.onItemBind. It animates from the state before the toggle: an
            // open row (flag true) turns to 0 degrees over 300 ms, then the flag is flipped.
            itemHolder.clickItem(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    if(arrowView != null && arrowView.animate() != null){
                        arrowView.animate().setDuration(300).rotation(getItemGroupExtend() ? 0f : 90f).start();
                    }
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });
        }
    }

    /**
     * Middle tree row. It mirrors DslFirstLevelItem, and its children are DslThirdLevelItem
     * leaves, added by the type 2 branch of getCategory.
     */
    private static class DslSecondLevelItem extends DslAdapterItem{

        private int id;

        private int parentId;

        private String categoryNameEn;

        private boolean itemIsLoadSub = false;

        public boolean isItemIsLoadSub() {
            return itemIsLoadSub;
        }

        public void setItemIsLoadSub(boolean itemIsLoadSub) {
            this.itemIsLoadSub = itemIsLoadSub;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getCategoryNameEn() {
            return categoryNameEn;
        }

        public void setCategoryNameEn(String categoryNameEn) {
            this.categoryNameEn = categoryNameEn;
        }

        public DslSecondLevelItem() {
            setItemLayoutId(R.layout.category_list_item2);
            setItemGroupExtend(false);
            int equalSpace = (int) Resources.getSystem().getDisplayMetrics().density;
            setItemBottomInsert(equalSpace);
            setItemDecorationColor(Color.parseColor("#D5D5D5"));
            setThisAreItemsTheSame((oldItem, newItem, oldPosition, newPosition) ->
                    newItem.getItemParentList() == getItemParentList() && newItem.getItemData() == getItemData()
            );
            setItemClick(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });
        }

        @Override
        public void onItemBind(@NotNull DslViewHolder itemHolder, int itemPosition, @NotNull DslAdapterItem adapterItem, @NotNull List<?> payloads) {
            super.onItemBind(itemHolder, itemPosition, adapterItem, payloads);
            TextView tvCategoryName = itemHolder.v(R.id.tv_category_name);
            if(tvCategoryName != null){
                tvCategoryName.setText(categoryNameEn);
            }
            View arrowView = itemHolder.v(R.id.iv_category_arrow);
            if(arrowView != null){
                arrowView.setRotation(getItemGroupExtend() ? 90.0f : 0);
                arrowView.setVisibility(itemIsLoadSub && getItemSubList().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
            itemHolder.clickItem(new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    if(arrowView != null && arrowView.animate() != null){
                        arrowView.animate().setDuration(300).rotation(getItemGroupExtend() ? 0f : 90f).start();
                    }
                    setItemGroupExtend(!getItemGroupExtend());
                    return null;
                }
            });
        }

    }

    /**
     * Leaf row with no arrow and no default click; getCategory attaches the click that delivers
     * the selection.
     */
    private static class DslThirdLevelItem extends DslAdapterItem{

        private int id;

        private int parentId;

        private String categoryNameEn;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getCategoryNameEn() {
            return categoryNameEn;
        }

        public void setCategoryNameEn(String categoryNameEn) {
            this.categoryNameEn = categoryNameEn;
        }

        public DslThirdLevelItem() {
            setItemLayoutId(R.layout.category_list_item3);
            setItemGroupExtend(false);
            int equalSpace = (int) Resources.getSystem().getDisplayMetrics().density;
            setItemBottomInsert(equalSpace);
            setItemDecorationColor(Color.parseColor("#D5D5D5"));
            setThisAreItemsTheSame((oldItem, newItem, oldPosition, newPosition) ->
                    newItem.getItemParentList() == getItemParentList() && newItem.getItemData() == getItemData()
            );
        }

        @Override
        public void onItemBind(@NotNull DslViewHolder itemHolder, int itemPosition, @NotNull DslAdapterItem adapterItem, @NotNull List<?> payloads) {
            super.onItemBind(itemHolder, itemPosition, adapterItem, payloads);
            TextView tvCategoryName = itemHolder.v(R.id.tv_category_name);
            if(tvCategoryName != null){
                tvCategoryName.setText(categoryNameEn);
            }
        }

    }

    private static class DslTreeLoadItem extends DslAdapterItem{

        //Placeholder shown while the sub categories are loading

        public DslTreeLoadItem() {
            setItemLayoutId(R.layout.item_tree_load_layout);
        }

    }

    /**
     * First-level rows in the order the server returned them. Both the success and failure
     * handlers search it by id to find the row a response belongs to.
     */
    List<DslFirstLevelItem> dslFirstLevelItemList = new ArrayList<>();

    private final DslAdapter adapter = new DslAdapter();

    public static final int REQUEST_CODE_FOR_CATEGORY_BEAN = 474;
    /**
     * Passed to setResult with the chosen category under BUNDLE_KEY_CATEGORY_DATA, but only when
     * isJustGetCategoryInfo is true.
     */
    public static final int RESULT_CODE_FOR_CATEGORY_BEAN = 1475;
    public static final String BUNDLE_KEY_CATEGORY_DATA = "bundle_key_category_data";
    /**
     * Boolean intent extra; when true, choosing a leaf returns the category to the caller instead
     * of opening GoodListActivity.
     */
    public static final String BUNDLE_KEY_ISJUSTGETCATEGORY = "bundle_key_is_just_get_category_info";

    /**
     * One connection object shared by every request this screen makes; getCategory calls reset on
     * it before setting the URL, method and body.
     */
    protected HttpConnection conn = HttpConnection.obtainConnection();
    private boolean isJustGetCategoryInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        initView();
        initData();
    }

    private void initView(){
        ImageView img_back = findViewById(R.id.iv_title_back);
        img_back.setOnClickListener(v -> finish());
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.buy_list_goods_categories);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    private void initData(){
        // Puts the adapter into status 2 until the first-level response; both callbacks of the
        // type 0 request set it back to 0.
        adapter.updateAdapterStatus(2);
        // The extras are read before the first request, because the leaf click handlers read these
        // fields when they run.
        isJustGetCategoryInfo = getIntent().getBooleanExtra(BUNDLE_KEY_ISJUSTGETCATEGORY,false);
        TAG_PUBLISH_PRODUCT = getIntent().getStringExtra("TAG_PUBLISH_PRODUCT");
        // Requests the children of id 0 as the top level; the -1 is not read on the type 0 path.
        getCategory(-1, 0,0);
    }

    /**
     * type selects the level being filled: 0 is the top level, 1 is the children of a first-level
     * row, 2 is the children of a second-level row. id is sent as the "parentId" body field, so
     * the response lists the children of id. The parentId argument is read only for type 2 and in
     * onUIFailure, to find the first-level row whose id equals it.
     */
    private void getCategory(int parentId, int id,int type){

        conn.reset();
        conn.setFullURL("http://api.shop.example/common-api");
        conn.setMethod("/category/categorysByParentId");
        conn.putBody("parentId", id);

        conn.doPost(new RequestCallback<ParseMultiCategoryBean>(new CategoryParser()) {
            @Override
            public void onUISuccess(ParseMultiCategoryBean parseMultiCategoryBean) {
                super.onUISuccess(parseMultiCategoryBean);
                // Builds one first-level row per returned category and appends them to
                // dslFirstLevelItemList.
                if(0 == type){

                    for (DemandCategoryBean mDemandCategoryBean:parseMultiCategoryBean.getCategoryList()) {

                        DslFirstLevelItem dslFirstLevelItem = new DslFirstLevelItem();
                        dslFirstLevelItem.setId(mDemandCategoryBean.getId());
                        dslFirstLevelItem.setParentId(mDemandCategoryBean.getParentId());
                        dslFirstLevelItem.setCategoryNameEn(mDemandCategoryBean.getCategoryNameEn());
                        // The empty check keeps a row from requesting twice: after the first call
                        // the sub list holds either the placeholder or the loaded children. The
                        // row's own id becomes the id of the type 1 request.
                        dslFirstLevelItem.setItemLoadSubList(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                if (dslFirstLevelItem.getItemSubList().isEmpty()) {
                                    dslFirstLevelItem.getItemSubList().add(new DslTreeLoadItem());
                                    getCategory(dslFirstLevelItem.getParentId(),dslFirstLevelItem.getId(),1);
                                }
                                return null;
                            }
                        });
                        adapter.render(true, adapter._defaultFilterParams(), new Function1<DslAdapter, Unit>() {
                            @Override
                            public Unit invoke(DslAdapter adapter) {
                                return null;
                            }
                        });
                        dslFirstLevelItemList.add(dslFirstLevelItem);
                    }

                    // The whole batch is appended to the adapter once, after the loop.
                    adapter.addLastItem(dslFirstLevelItemList);
                    // Clears the status set in initData now that the first level has arrived;
                    // onUIFailure clears it too.
                    adapter.updateAdapterStatus(0);
                }else if(1 == type){
                    // Looks up the row by the requested id. If no first-level row has that id, the
                    // response is dropped and the placeholder stays.
                    DslFirstLevelItem currentFirstItem = null;
                    for (DslFirstLevelItem dslFirstLevelItem1:dslFirstLevelItemList) {
                        if(id == dslFirstLevelItem1.getId()){
                            currentFirstItem = dslFirstLevelItem1;
                            break;
                        }
                    }
                    if (currentFirstItem != null) {
                        //Remove the loading placeholder before adding the loaded sub items
                        currentFirstItem.getItemSubList().clear();
                        currentFirstItem.setItemIsLoadSub(true);

                        List<DslAdapterItem> itemSubList = new ArrayList<>();
                        for (DemandCategoryBean mDemandCategoryBean:parseMultiCategoryBean.getCategoryList()) {
                            DslSecondLevelItem dslSecondLevelItem = new DslSecondLevelItem();
                            dslSecondLevelItem.setId(mDemandCategoryBean.getId());
                            dslSecondLevelItem.setParentId(mDemandCategoryBean.getParentId());
                            dslSecondLevelItem.setCategoryNameEn(mDemandCategoryBean.getCategoryNameEn());
                            // Same pattern one level down. The second-level row passes its
                            // parentId (the first-level id) and its own id, and the type 2 branch
                            // uses both to find it.
                            dslSecondLevelItem.setItemLoadSubList(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    if (dslSecondLevelItem.getItemSubList().isEmpty()) {
                                        dslSecondLevelItem.getItemSubList().add(new DslTreeLoadItem());
                                        getCategory(dslSecondLevelItem.getParentId(),dslSecondLevelItem.getId(),2);
                                    }
                                    return null;
                                }
                            });
                            itemSubList.add(dslSecondLevelItem);
                        }
                        currentFirstItem.getItemSubList().addAll(itemSubList);
                        // Makes the adapter pick up the replaced sub list so the placeholder row
                        // is swapped for the children.
                        currentFirstItem.updateItemDepend(adapter._defaultFilterParams());
                    }
                }else if(2 == type){

                    // Two lookups: the first-level row whose id equals parentId, then its child
                    // whose id equals id. If either is missing, the response is ignored.
                    DslFirstLevelItem currentFirstItem = null;
                    for (DslFirstLevelItem dslFirstLevelItem:dslFirstLevelItemList) {
                        if(parentId != dslFirstLevelItem.getId()){
                            continue;
                        }
                        currentFirstItem = dslFirstLevelItem;
                        break;
                    }

                    if (currentFirstItem == null) {
                        return;
                    }
                    DslSecondLevelItem currentSecondItem = null;
                    for (DslAdapterItem dslAdapterItem:currentFirstItem.getItemSubList()) {
                        // The cast holds because a type 2 request starts only from a second-level
                        // row, and the type 1 branch has already replaced the placeholder with
                        // second-level rows.
                        DslSecondLevelItem dslSecondLevelItem = (DslSecondLevelItem) dslAdapterItem;
                        if(id != dslSecondLevelItem.getId()){
                            continue;
                        }
                        currentSecondItem = dslSecondLevelItem;
                        break;
                    }
                    if (currentSecondItem == null) {
                        return;
                    }

                    //Remove the loading placeholder before adding the loaded sub items
                    currentSecondItem.getItemSubList().clear();
                    currentSecondItem.setItemIsLoadSub(true);

                    List<DslAdapterItem> itemSubList = new ArrayList<>();
                    for (DemandCategoryBean mDemandCategoryBean:parseMultiCategoryBean.getCategoryList()) {
                        DslThirdLevelItem dslLastLevelItem = new DslThirdLevelItem();
                        dslLastLevelItem.setId(mDemandCategoryBean.getId());
                        dslLastLevelItem.setParentId(mDemandCategoryBean.getParentId());
                        dslLastLevelItem.setCategoryNameEn(mDemandCategoryBean.getCategoryNameEn());
                        // Copied into effectively final locals so the anonymous click class can
                        // capture them.
                        DslFirstLevelItem finalCurrentFirstItem = currentFirstItem;
                        DslSecondLevelItem finalCurrentSecondItem = currentSecondItem;
                        dslLastLevelItem.setItemClick(new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) {
                                // Joins the three level names, for example "Clothing", "Men" and
                                // "Shirts" become "Clothing > Men > Shirts".
                                String categoryPath = finalCurrentFirstItem.getCategoryNameEn() + " > " + finalCurrentSecondItem.getCategoryNameEn()+ " > " + dslLastLevelItem.getCategoryNameEn();
                                Bundle bundle = new Bundle();
                                CategoryIntegrationBeen been = new CategoryIntegrationBeen();
                                been.setCartName(dslLastLevelItem.getCategoryNameEn());
                                been.setId(dslLastLevelItem.getId());
                                been.setCategoryPath(categoryPath);

                                if(TAG_PUBLISH_PRODUCT!=null){
                                    onBackPressed();
                                }else {
                                    if(!isJustGetCategoryInfo){
                                        // Opens the goods list for this leaf with the bean under
                                        // "categoryBean" and request_key 1; this screen stays open
                                        // under it.
                                        Intent mIntent = new Intent(NewCategoryActivity.this, GoodListActivity.class);
                                        bundle.putParcelable("categoryBean", been);
                                        bundle.putInt("request_key", 1);
                                        mIntent.putExtras(bundle);
                                        startActivity(mIntent);
                                    }else{
                                        // Returns the bean to the caller with
                                        // RESULT_CODE_FOR_CATEGORY_BEAN and closes this screen.
                                        Intent intent = new Intent();
                                        intent.putExtra(BUNDLE_KEY_CATEGORY_DATA, been);
                                        setResult(RESULT_CODE_FOR_CATEGORY_BEAN, intent);
                                        finish();
                                    }
                                }
                                return null;
                            }
                        });
                        itemSubList.add(dslLastLevelItem);
                    }
                    currentSecondItem.getItemSubList().addAll(itemSubList);
                    currentSecondItem.updateItemDepend(adapter._defaultFilterParams());
                }


            }

            @Override
            public void onUIFailure(String strError, IOException e) {
                super.onUIFailure(strError, e);
                // A failed top-level load only clears the adapter status; no rows are built and
                // nothing retries.
                if(0 == type){
                    adapter.updateAdapterStatus(0);
                    return;
                }
                // Finds the row whose placeholder must go. For type 1 it is the first-level row
                // with the requested id; for type 2 it is the second-level child with that id
                // under the first-level row whose id is parentId.
                for (DslFirstLevelItem first:dslFirstLevelItemList) {
                    DslAdapterItem target = null;
                    if(1 == type && id == first.getId()){
                        target = first;
                    }else if(2 == type && parentId == first.getId()){
                        for (DslAdapterItem sub:first.getItemSubList()) {
                            if(sub instanceof DslSecondLevelItem && id == ((DslSecondLevelItem) sub).getId()){
                                target = sub;
                                break;
                            }
                        }
                    }
                    if(target != null){
                        //Remove the loading placeholder so the next expand loads the sub items again
                        target.getItemSubList().clear();
                        // Collapsing along with clearing leaves the sub list empty, so the load
                        // callback's empty check passes again on the next expand.
                        target.setItemGroupExtend(false);
                        target.updateItemDepend(adapter._defaultFilterParams());
                        break;
                    }
                }
            }
        });
    }
}
