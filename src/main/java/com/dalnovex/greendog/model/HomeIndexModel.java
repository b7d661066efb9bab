package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseListResponse;

import java.util.List;

/**
 * The home feed (index/index): a page of dog-food posts and member_limit recommended users.
 */
public class HomeIndexModel extends BaseListResponse {

    private List<QuestionSearchModel.QuestionBean> data;
    private List<FriendsModel.FriendBean> memberlist;

    public List<QuestionSearchModel.QuestionBean> getData() {
        return data;
    }

    public void setData(List<QuestionSearchModel.QuestionBean> data) {
        this.data = data;
    }

    public List<FriendsModel.FriendBean> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(List<FriendsModel.FriendBean> memberlist) {
        this.memberlist = memberlist;
    }
}
