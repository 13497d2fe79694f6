package com.vallatec.kwan.bean;

//语聊标签分组，只用到其中的标签类型
public class TagsYLListBean {

    //一个标签
    public static class TagsBean {
    }
}
