/*
 * Shows one mailbox as a paged list with pull-to-refresh and load-more. A refresh resets page to 1
 * and a load-more increases it; both call getListData, which asks the presenter for that page
 * unless a request is still pending. The presenter answers through updateListResult, which
 * replaces the rows for page 1, appends them otherwise, and ends both refresh indicators.
 * currentFragmentDataStatus picks inbox or outbox for both the request and the row layout, and
 * subclasses set it and handle item taps.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactListPresenter;
import com.garterex.toafrica.view.IMailContactListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseMailContactListFragment extends BaseFragment<MailContactListPresenter> implements IMailContactListView {
    /**
     * Sent to the presenter with each request, and used to choose how rows are drawn.
     */
    public static final int MAILBOX_INBOX = 0;
    public static final int MAILBOX_OUTBOX = 1;
    private SmartRefreshLayout srlContent;
    private RecyclerView rv;
    private BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> adapter;
    private int currentFragmentDataStatus = MAILBOX_INBOX;
    /**
     * One-based page number; page 1 means the response replaces the list.
     */
    private int page = 1;
    /**
     * Blocks overlapping requests; only updateListResult clears it, so the presenter must call
     * back even on failure or a null result, or no further page is ever requested.
     */
    private boolean loading = false;
    /**
     * Makes the automatic first refresh happen on the first onResume only.
     */
    private boolean loadDataEd = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before initData and the first refresh use it.
        presenter = new MailContactListPresenter(this, layoutInflater);
    }

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.home_goods_news_basic, container, false);
        //1.RefreshLayout
        srlContent = view.findViewById(R.id.srlContent);
        // Load-more fires on reaching the end of the list, even when the rows do not fill the
        // screen.
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        //4.RecyclerView
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page is raised before the request, so the request asks for the next page.
                page++;
                getListData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getListData();
            }
        });

        adapter = new BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder>(R.layout.mail_contact_box_list_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MailContactBoxListItemBean mailContactBoxListItemBean) {
                View v_mail_content_point_unread = holder.getView(R.id.v_mail_content_point_unread);
                TextView tv_mail_content_user_name = holder.getView(R.id.tv_mail_content_user_name);
                TextView tv_mail_subject = holder.getView(R.id.tv_mail_subject);
                TextView tv_mail_content_date = holder.getView(R.id.tv_mail_content_date);

                // isRead 0 marks an unread inbox mail: dot visible and sender in bold; outbox rows
                // show the recipient with no dot.
                if (currentFragmentDataStatus == MAILBOX_INBOX) {
                    int isRead = mailContactBoxListItemBean.getIsRead();
                    v_mail_content_point_unread.setVisibility(0 == isRead ? View.VISIBLE : View.INVISIBLE);
                    tv_mail_content_user_name.getPaint().setFakeBoldText(0 == isRead);
                    tv_mail_content_user_name.setText(mailContactBoxListItemBean.getFromUserName());
                } else {
                    v_mail_content_point_unread.setVisibility(View.INVISIBLE);
                    tv_mail_content_user_name.getPaint().setFakeBoldText(false);
                    tv_mail_content_user_name.setText(mailContactBoxListItemBean.getToUserName());
                }

                String nowYearMonthDayString = DateUtils.getNowYearMonthDayString();
                String sendTime = mailContactBoxListItemBean.getSendTime();
                // A sendTime of "<day> 09:30:15" whose start matches today's prefix shows as
                // "Today" plus " 09:30" (the kept space gives two spaces); otherwise "<day>
                // 09:30". sendTime needs a space and a colon, or substring gets -1 and throws.
                tv_mail_content_date.setText(sendTime.startsWith(nowYearMonthDayString) ? "Today " + sendTime.substring(sendTime.indexOf(' '), sendTime.lastIndexOf(':')) : sendTime.substring(0, sendTime.lastIndexOf(':')));
                tv_mail_subject.setText(mailContactBoxListItemBean.getSubject());
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped row is read from the adapter's data by position and handed on with
                // the typed adapter.
                MailContactBoxListItemBean mailContactBoxListItemBean = (MailContactBoxListItemBean) adapter.getData().get(position);
                onMailItemClickListener(BaseMailContactListFragment.this.adapter, mailContactBoxListItemBean);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes do not reload; refreshData is the explicit way to reload.
        if (!loadDataEd) {
            loadDataEd =true;
            srlContent.autoRefresh();
        }
    }

    public abstract void onMailItemClickListener(BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> adapter, MailContactBoxListItemBean mailContactBoxListItemBean);

    public void getListData() {
        if (!loading) {
            // pageSize comes from the base class; loading is set right after the call, so the
            // callback must not run synchronously inside it.
            presenter.getMailContactListData(page, pageSize, currentFragmentDataStatus);
            loading = true;
        }
    }

    private void showData(List<MailContactBoxListItemBean> dataList) {
        if (1 == page) {
            adapter.setList(dataList);
        } else {
            adapter.addData(dataList);
        }
    }

    @Override
    public void updateListResult(ParseMultiMailContactBoxListItemBean result) {
        ParseMultiMailContactBoxListItemBean tempDataBean = result;
        // A null result or list leaves the rows as they were but still clears loading and stops
        // the indicators.
        if (tempDataBean != null && tempDataBean.getDataList() != null) {
            final List<MailContactBoxListItemBean> dataList = tempDataBean.getDataList();
            showData(dataList);
        }
        loading = false;
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    /**
     * Must be set before the first load, as both the request and row drawing read it; changing it
     * later does not refetch until the next refresh.
     */
    public void setCurrentFragmentDataStatus(int currentFragmentDataStatus) {
        this.currentFragmentDataStatus = currentFragmentDataStatus;
    }

    /**
     * Before initView has run, srlContent is null and the call does nothing.
     */
    public void refreshData() {
        if (srlContent != null) {
            srlContent.autoRefresh();
        }
    }
}
