package com.vallatec.kwan.bean;

import java.io.Serializable;

//商城的一件商品，只作为列表元素的类型使用
public class ShopItemListBean implements Serializable {
}
