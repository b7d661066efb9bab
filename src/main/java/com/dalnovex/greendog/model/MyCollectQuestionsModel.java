package com.dalnovex.greendog.model;

/**
 * 收藏的问题model
 */

public class MyCollectQuestionsModel extends QuestionListModel {
}
