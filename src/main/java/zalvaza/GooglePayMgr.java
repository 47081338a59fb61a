/*
 * Wraps the Play Billing client as one lazily created shared instance for one-time in-app
 * products. init builds the client with a purchase-update listener and connects, and a successful
 * setup sets payEnable and replays unacknowledged purchases through queryPurchaseOrder. pay checks
 * readiness and sign-in, then looks up product details and launches the purchase screen with the
 * caller's order string attached as the account id. Purchased, unacknowledged items from the
 * update listener or the startup query go to JSBridge.onBuySuccess with product id and token, and
 * failed updates go to onBuyFail. cosumePurchase consumes a purchase by token, and most methods
 * need init to have run first because mBillingClient is only assigned there.
 */
package zalvaza;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cocos.game.AppActivity;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached only through getInstance, which creates the instance on its first call and returns the
 * same one afterwards.
 */
public class GooglePayMgr {
    private static GooglePayMgr instance = null;
    /**
     * Stays null until init runs; pay, queryPurchaseOrder and cosumePurchase check for that, while
     * the other query and launch methods do not.
     */
    private BillingClient mBillingClient;
    /**
     * Becomes true only when setup finishes with OK, and false again on disconnect; pay and
     * queryPurchaseOrder refuse to work while it is false.
     */
    private boolean payEnable = false;
    public String curBuyGoodId = "";

    public static GooglePayMgr getInstance(){
        if(instance == null){
            instance = new GooglePayMgr();
        }
        return  instance;
    }

    public void init(){
        mBillingClient = BillingClient.newBuilder(AppActivity.appActivity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        Log.d(GlobalParam.LOG,"谷歌内购 onPurchaseUpdated 结果码："+billingResult.getResponseCode());
                        // Any non-OK code, or a null list, goes to the failure branch; a user
                        // cancel, for example, sends USER_CANCELED as its decimal string "1".
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
                            Log.d(GlobalParam.LOG,"连接GooglePay成功");
                            for(Purchase pur:purchases){
                                if(pur == null){
                                    continue;
                                }
                                // Pending purchases, allowed by the builder option below, arrive
                                // here with a non-PURCHASED state and are skipped, so they are
                                // only reported by a later update or by the query after the next
                                // successful setup.
                                if(pur.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                                    Log.d(GlobalParam.LOG,"非购买状态： "+pur.getPurchaseState());
                                    continue;
                                }
                                // Acknowledged purchases are skipped, so only unacknowledged ones
                                // reach the script side.
                                if(pur.isAcknowledged()){
                                    Log.d(GlobalParam.LOG,"购买交易已验证： ");
                                    continue;
                                }
                                Log.d(GlobalParam.LOG,"onPurchasesUpdated-有一个订单：sku="+pur.getProducts()+" orderId="+pur.getOrderId()+" token="+pur.getPurchaseToken()+
                                       "packageName="+pur.getPackageName()+" purchaseTime="+pur.getPurchaseTime());
                                // Only the first product id is sent; purchases started by this
                                // class carry a single product, because each flow is built from a
                                // one-element list.
                                JSBridge.onBuySuccess(pur.getProducts().get(0), pur.getPurchaseToken());
                            }
                        }else{
                            Log.d(GlobalParam.LOG,"onPurchasesUpdated 失败");
                            JSBridge.onBuyFail(String.valueOf(billingResult.getResponseCode()));
                        }
                    }
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // The connection starts at once, but payEnable stays false until onBillingSetupFinished
        // reports OK.
        connectBillPay();
    }

    public void connectBillPay(){
        mBillingClient.startConnection(new BillConnectListner());
    }

    class BillConnectListner implements BillingClientStateListener{

        @Override
        public void onBillingServiceDisconnected() {
            Log.d(GlobalParam.LOG,"GooglePay 连接失败");
            payEnable = false;
            // A new connection starts at once, so the client keeps trying for as long as the
            // service stays unavailable.
            connectBillPay();
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.d(GlobalParam.LOG,"GooglePay 连接成功  开始查询一支付商品  billingResult="+billingResult.getResponseCode());
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                payEnable = true;
                // Runs after every successful setup, reconnects included, so purchases that
                // finished while the client was disconnected still get reported.
                queryPurchaseOrder();
            }else{
                // payEnable is left unchanged here and no reconnect is started, so after a failed
                // first setup pay keeps taking the sign-in branch.
                Log.d(GlobalParam.LOG,"连接谷歌商店错误码："+billingResult.getResponseCode() + " msg:"+billingResult.getDebugMessage());
            }
        }
    }

    public void pay(String productID,String cpOrder){
        // When billing is not ready, sign-in is started instead of a purchase, and the product and
        // order are not kept, so the caller has to call pay again.
        if(mBillingClient == null || AppActivity.appActivity == null || !payEnable){
            Log.d(GlobalParam.LOG,"谷歌连接失败或者支付服务不可用,重新登陆");
            GoogleLogin.getInstance().googleSignIn(GlobalParam.clientid);
        }else{
            // A uid of -1 from GoogleLogin is treated as not signed in.
            if(GoogleLogin.getInstance().uid == -1){
                Log.d(GlobalParam.LOG,"用户未登陆成功，再次让他登陆");
                GoogleLogin.getInstance().googleSignIn(GlobalParam.clientid);
            }else{
                // cpOrder travels on to launchBillingPurchaseFllow, where it becomes the account
                // id on the billing flow.
                queryProductDetailAsync(productID,cpOrder);
            }
        }
    }

    public void queryProductDetailAsync(String productSku,String cpOrder) {
        Log.d(GlobalParam.LOG, "queryProductDetailAsync："+productSku);
        // Asks for exactly one product, typed INAPP, which must match the type of the products
        // queried in queryPurchaseOrder.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productSku)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {

                        Log.d(GlobalParam.LOG,"商品数量："+productDetailsList.size());
                        // On a non-OK code or a null list nothing is sent to JSBridge, so the
                        // script side gets no result for this pay call.
                        if(productDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                            for(ProductDetails sku:productDetailsList){
                                Log.d(GlobalParam.LOG,"商品详情:sku="+sku.getProductId()+" des="+sku.getDescription()+" price="+sku.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                Log.d(GlobalParam.LOG,"商品详情:sku="+sku.toString());
                                // The flow starts only for the id that was asked for, and once for
                                // each matching entry in the returned list.
                                if(productSku.equals(sku.getProductId())){
                                    launchBillingPurchaseFllow(sku,cpOrder);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * userId receives the cpOrder string passed to pay, not a user id.
     */
    public void launchBillingPurchaseFllow(ProductDetails productDetail, String userId){
        Log.d(GlobalParam.LOG,"launchBillingPurchaseFllow：");
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetail)
                                .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(userId)// 设置透传参数
                .build();

        // The result of the launch call is not checked; the outcome of the purchase arrives later
        // in onPurchasesUpdated.
        mBillingClient.launchBillingFlow(AppActivity.appActivity, billingFlowParams);
    }

    public void queryPurchaseOrder(){
        // Unlike pay, this returns without starting sign-in; in practice it is reached from setup,
        // where payEnable has just been set.
        if(mBillingClient == null || !payEnable){
            Log.d(GlobalParam.LOG,"queryPurchaseOrder:谷歌连接失败或者支付服务不可用,重新登陆");
            return;
        }

        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        Log.d(GlobalParam.LOG,"queryPurchaseOrder回调 billingResult code="+billingResult.getResponseCode());
                        // A non-OK code or a null list is dropped without calling onBuyFail,
                        // unlike the update listener.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
                            Log.d(GlobalParam.LOG,"queryPurchaseOrder回调 list个数"+purchases.size());

                            for(Purchase pur:purchases){
                                if(pur == null){
                                    continue;
                                }
                                Log.d(GlobalParam.LOG,"queryPurchaseOrder回调 purchase="+pur.toString());
                                if(pur.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                                    Log.d(GlobalParam.LOG,"非购买状态： "+pur.getPurchaseState());
                                    continue;
                                }
                                if(pur.isAcknowledged()){
                                    Log.d(GlobalParam.LOG,"购买交易已验证： ");
                                    continue;
                                }
                                Log.d(GlobalParam.LOG,"验证购买交易： "+pur.getPurchaseToken());
                                // Sends the same product id and token pair as the update listener,
                                // so both paths look alike to the script side.
                                JSBridge.onBuySuccess(pur.getProducts().get(0), pur.getPurchaseToken());
                            }
                        }
                    }
                }
        );
    }

    /**
     * Only logs the purchases it finds and sends nothing to JSBridge; it uses the overload of
     * queryPurchasesAsync that takes a product type string.
     */
    public void queryPurchase(){
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Log.d(GlobalParam.LOG,"queryPurchase回调 billingResult code="+billingResult.getResponseCode());
                Log.d(GlobalParam.LOG,"queryPurchase回调 list个数"+list.size());
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&  list != null){
                    for(Purchase purchase:list)
                    {
                        Log.d(GlobalParam.LOG,"queryPurchase回调 purchase="+purchase.toString());
                        // Unlike queryPurchaseOrder, this also logs purchases that are already
                        // acknowledged.
                        if(purchase != null &&  purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            Log.d(GlobalParam.LOG,"queryPurchase-有一个订单：sku="+purchase.getProducts()+" orderId="+purchase.getOrderId()+" token="+purchase.getPurchaseToken()+
                                    "packageName="+purchase.getPackageName()+" purchaseTime="+purchase.getPurchaseTime());
                        }
                    }
                }
            }
        };
        mBillingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, listener);
    }

    // 继续查询一个商品。获取商品的名称
    public void querySkuDetailAsync(String cpOrder,String productSku){
        // Uses the older SkuDetails query and works like queryProductDetailAsync, but takes its
        // arguments in the reverse order: order string first, then product id.
        Log.d(GlobalParam.LOG,"querySkuDetailAsync："+productSku);
        List<String> skuList = new ArrayList<>();
        skuList.add(productSku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        Log.d(GlobalParam.LOG,"商品数量："+skuDetailsList.size());
                        if(skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                            for(SkuDetails sku:skuDetailsList){
                                Log.d(GlobalParam.LOG,"商品详情:sku="+sku.getSku()+" des="+sku.getDescription()+" price="+sku.getPrice()+" iconUrl="+sku.getIconUrl()+" ="+sku.getIconUrl());
                                Log.d(GlobalParam.LOG,"商品详情:sku="+sku.toString());
                                if(productSku.equals(sku.getSku())){
                                    // The order string again ends up as the account id of the
                                    // flow.
                                    launchBillingFlow(cpOrder, sku);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Counterpart of launchBillingPurchaseFllow for SkuDetails, with the order string as the first
     * argument.
     */
    public void launchBillingFlow(String cpOrder,SkuDetails sku){
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .setObfuscatedAccountId(cpOrder)// 设置透传参数
                .build();
        mBillingClient.launchBillingFlow(AppActivity.appActivity, billingFlowParams);
    }

    public void cosumePurchase(Purchase purchase){
        if(mBillingClient == null || purchase == null){
            return;
        }
        // Pending purchases, or those in any other non-PURCHASED state, return without being
        // consumed.
        if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
            return;
        }
        Log.d(GlobalParam.LOG,"消耗商品：id="+purchase.getSkus()+" 商品orderId="+purchase.getOrderId()+" token:"+purchase.getPurchaseToken());
        // Logs the order string that was attached as the account id when the flow was launched.
        Log.d(GlobalParam.LOG,"消耗商品："+purchase.getAccountIdentifiers().getObfuscatedAccountId());
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.d(GlobalParam.LOG,"cosumePurchase消费 billingResult："+billingResult+" s="+s);
                // Only the ERROR code returns early; any other code, OK or not, goes on to the log
                // below.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR){
                    return;
                }
                Log.d(GlobalParam.LOG,"消费成功");
            }
        };
        // Consuming the token lets the same one-time product be bought again; the outcome arrives
        // later in the listener above.
        mBillingClient.consumeAsync(consumeParams, listener);
    }

}
