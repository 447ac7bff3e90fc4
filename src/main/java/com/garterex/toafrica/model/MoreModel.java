/*
 * Supplies data for the More screen: a fixed menu list built from string resource ids, a one-page
 * image pager, and the upload of a new head picture. postHeadData sends the current user's id
 * along with the chosen image file. parseResultData turns the upload reply into a HeadPictureBean,
 * or null if parsing fails.
 */
package com.garterex.toafrica.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.model.bean.UserListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreModel extends BaseModel{
    /**
     * String resource ids in the order getData emits them; each id becomes one UserListBean, so
     * adding an id here adds one entry to the list.
     */
    private int [] names = {R.string.more_list_setting,R.string.more_list_help,R.string.more_no,
            R.string.more_list_update,R.string.more_list_guide,R.string.more_list_review,
            R.string.current_version};

    /**
     * Drawable ids for the image pager; getImageViewPagerData inflates one page per entry, so with
     * this single id it returns one layout.
     */
    private static final int[] picsImageVP = new int[]{
            R.drawable.upload_background
    };

    public MoreModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    public List<UserListBean> getData(){
        List<UserListBean> data = new ArrayList<>();
        UserListBean bean ;
        for(int i =0; i<names.length;i++){
            bean = new UserListBean();
            bean.setName(names[i]);
            data.add(bean);
        }
        return data;
    }

    public String postHeadData(ImageBean imageBean,String url,String method){
        // The caller supplies both the base URL and the method path, so this upload is not tied to
        // a fixed endpoint here.
        conn.reset();
        conn.setFullURL(url);
        conn.setMethod(method);
        // The id comes from the shared user info bean, which must already be set. The image path
        // goes into the file map under "imageFile", not into the body.
        UserInfoBean bean = CommonConstants.getUserInfoBean();
        conn.putBody("id",bean.getId());
        Map<String,Object> map = new HashMap<>();
        map.put("imageFile",imageBean.getImagePath());
        return conn.uploadFileForm(map);
    }

    @Override
    public Object parseResultData(String resultData) {
        Object object = null;
        HeadPictureBean headPictureBean = null;
        try {
            headPictureBean = FastJsonUtils.getSingleBean(resultData,HeadPictureBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        object = headPictureBean;
        return object;
    }

    public List<Object> getImageViewPagerData(){
        List<Object> layouts = new ArrayList<Object>();
        RelativeLayout layout = null;
        for (int i = 0; i < picsImageVP.length; i++) {
            // Inflates with the static BaseActivity.layoutInflater, so it must be set before this
            // runs. With a null parent, the root view's layout attributes from pic_vp_item are not
            // turned into layout params.
            layout = (RelativeLayout) BaseActivity.layoutInflater.inflate(R.layout.pic_vp_item, null);
            final ImageView pic = (ImageView) layout.findViewById(R.id.iv_pic);
            pic.setImageResource(picsImageVP[i]);
            // The tag holds the page index as a string, for example "0" for the first picture.
            pic.setTag("" + i);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            layouts.add(layout);
        }
        return layouts;
    }
}
