/*
 * Supplies the three fixed tiles of the seller screen grid; no network call is made and
 * parseResultData returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.model.bean.BuyLifeAssistantiGridBean;

import java.util.ArrayList;
import java.util.List;

public class SellerModel extends BaseFragmentModel<Object> {

    /**
     * pics and names are parallel arrays: entry i of each forms one tile, so they must keep the
     * same length and order.
     */
    private static final int[] pics = new int[] { R.drawable.seller_favorite,
            R.drawable.seller_sold, R.drawable.seller_promanage };
    private static final int[] names = new int[] { R.string.seller_fragment_favorites,
            R.string.seller_fragment_product, R.string.seller_fragment_management };

    public SellerModel(INetWorkExcetpionHandler httpHandler,IJsonParseExceptionHandler parseHandler){
        super(httpHandler, parseHandler);
    }

    @Override
    public List<Object> getGridAdapterData(){
        List<Object> list = new ArrayList<>();
        // The loop is bound by pics.length, so an icon without a matching name raises
        // ArrayIndexOutOfBoundsException. With three entries it yields three
        // BuyLifeAssistantiGridBean items holding resource ids.
        for (int i=0; i<pics.length; i++){
            BuyLifeAssistantiGridBean bean = new BuyLifeAssistantiGridBean();
            bean.setName(names[i]);
            bean.setPic(pics[i]);
            list.add(bean);
        }
        return list;
    }

    @Override
    public Object parseResultData(String backgroundResult) {
        return null;
    }
}
