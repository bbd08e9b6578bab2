/*
 * Stand-in for the Xiaoneng (Ntalker) chat SDK's ChatParamsBody: the chat service's vendor SDK can't
 * be had here. Plain holder of the fields the app sets.
 */
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public ItemParams itemparams = new ItemParams();
    public String erpParam;

    public static class ItemParams {
        public int appgoodsinfo_type;
        public int clientgoodsinfo_type;
        public String goods_id;
        public String goods_name;
        public String goods_price;
        public String goods_image;
        public String itemparam;
    }
}
