/*
 * Nests the products two levels deep: getResult may return null and so may getProducts, so a
 * reader must check both before using the list; setters store references without copying.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * Goods search / goods list result: result.products holds the products.
 */
public class SearchGoodsListBeen extends BaseResultBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The page of products.
     */
    public static class ResultBean {

        private List<ProductsListBeen> products;

        public List<ProductsListBeen> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsListBeen> products) {
            this.products = products;
        }
    }
}
