/*
 * Declares the server API for Retrofit. Each method maps to one multipart/form-data POST whose
 * path is relative to BASE_URL, and each @Part name becomes the form field name the server
 * receives. Callers wrap each value in a RequestBody, get the Call, and run it with execute() or
 * enqueue(). The reply body is converted into the model class given as the Call's type parameter.
 * Only the forgot-password, login and signup calls lack identity fields; every other call sends
 * user_id and token as its first two parts, so a caller needs both before using them.
 */
package com.evvatix.stationary.api;

import com.evvatix.stationary.models.AddToCartClass;
import com.evvatix.stationary.models.BrandProduct;
import com.evvatix.stationary.models.CartDetailClass;
import com.evvatix.stationary.models.CategoryProductClass;
import com.evvatix.stationary.models.FilterListClass;
import com.evvatix.stationary.models.FilterProductClass;
import com.evvatix.stationary.models.GlobalResponseClasss;
import com.evvatix.stationary.models.HomeClass;
import com.evvatix.stationary.models.LoginClass;
import com.evvatix.stationary.models.MyOrderClass;
import com.evvatix.stationary.models.OrderDetailClass;
import com.evvatix.stationary.models.ProductClass;
import com.evvatix.stationary.models.ProductDetailClass;
import com.evvatix.stationary.models.ProdutQuantityClass;
import com.evvatix.stationary.models.ProfileDetailClass;
import com.evvatix.stationary.models.SubCategoryClass;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * A Call from any of these methods can be executed only once, so clone() it to retry or resend the
 * same request.
 */
public interface SOService {


    //Forgot Password API
    @Multipart
    @POST("forgot_password")
    Call<GlobalResponseClasss> forgot_pass(@Part("email") RequestBody email);


    //Login With Email API
    @Multipart
    @POST("login")
    Call<LoginClass> getUserLoginResponse(@Part("email") RequestBody email,
                                          @Part("password") RequestBody password,
                                          @Part("fcm") RequestBody fcm_token);

    //Signup With Email API
    @Multipart
    @POST("signup")
    Call<LoginClass> getUserRegistrationResponse(@Part("first_name") RequestBody first_name,
                                                 @Part("last_name") RequestBody last_name,
                                                 @Part("email") RequestBody email,
                                                 @Part("password") RequestBody password,
                                                 @Part("number") RequestBody number,
                                                 @Part("shop_name") RequestBody shop_name,
                                                 @Part("shop_address") RequestBody shop_address,
                                                 @Part("shop_type") RequestBody shop_type,
                                                 @Part("fcm") RequestBody fcm_token);

    /**
     * The two identity parts make up the whole request, as they also do for userProfile below.
     */
    @Multipart
    @POST("home")
    Call<HomeClass> getHomeResponse(@Part("user_id") RequestBody user_id,
                                    @Part("token") RequestBody token);

    @Multipart
    @POST("userProfile")
    Call<ProfileDetailClass> getUserProdileDetailResponse(@Part("user_id") RequestBody user_id,
                                                          @Part("token") RequestBody token);

    /**
     * product_id picks the item; like every part here it travels as form text, so a numeric id
     * must be turned into a string before it is wrapped.
     */
    @Multipart
    @POST("productDetail")
    Call<ProductDetailClass> getProductDetailResponse(@Part("user_id") RequestBody user_id,
                                                      @Part("token") RequestBody token,
                                                      @Part("product_id") RequestBody product_id);

    /**
     * The unnamed file part must carry its own form name and filename, for example from
     * MultipartBody.Part.createFormData, because Retrofit adds none for it; a null argument leaves
     * that part out of the body.
     */
    @Multipart
    @POST("updateProfile")
    Call<GlobalResponseClasss> getUpdateProfileResponse(@Part("user_id") RequestBody user_id,
                                                        @Part("token") RequestBody token,
                                                        @Part("first_name") RequestBody first_name,
                                                        @Part("last_name") RequestBody last_name,
                                                        @Part("email") RequestBody email,
                                                        @Part("password") RequestBody password,
                                                        @Part MultipartBody.Part file);

    /**
     * quantity and color are sent together with product_id, and the reply is parsed as
     * AddToCartClass rather than the shared GlobalResponseClasss.
     */
    @Multipart
    @POST("addToCart")
    Call<AddToCartClass> getAddToCartResponse(@Part("user_id") RequestBody user_id,
                                              @Part("token") RequestBody token,
                                              @Part("product_id") RequestBody product_id,
                                              @Part("quantity") RequestBody quantity,
                                              @Part("color") RequestBody color);

    /**
     * Only product_id names what to remove; no quantity part is sent.
     */
    @Multipart
    @POST("removeCartProduct")
    Call<GlobalResponseClasss> removeProductFromCardResponse(@Part("user_id") RequestBody user_id,
                                                             @Part("token") RequestBody token,
                                                             @Part("product_id") RequestBody product_id);

    /**
     * Sends a new quantity for product_id, and the reply is parsed as ProdutQuantityClass.
     */
    @Multipart
    @POST("updateQuantity")
    Call<ProdutQuantityClass> updateProductQtyResponse(@Part("user_id") RequestBody user_id,
                                                       @Part("token") RequestBody token,
                                                       @Part("product_id") RequestBody product_id,
                                                       @Part("quantity") RequestBody quantity);

    /**
     * Applying a coupon returns the same CartDetailClass as checkout below, so one parser can
     * handle both replies.
     */
    @Multipart
    @POST("applyCoupon")
    Call<CartDetailClass> applyPromoCodeResponse(@Part("user_id") RequestBody user_id,
                                                 @Part("token") RequestBody token,
                                                 @Part("coupon_code") RequestBody coupon_code);

    /**
     * Despite the path checkout, this sends only the identity parts; orderSubmitResponse is the
     * call that sends the shipping and payment choices.
     */
    @Multipart
    @POST("checkout")
    Call<CartDetailClass> getCartDetailsResponse(@Part("user_id") RequestBody user_id,
                                                 @Part("token") RequestBody token);

    /**
     * The six address parts follow the identity parts, and the server reads them by form field
     * name rather than by position.
     */
    @Multipart
    @POST("updateaddress")
    Call<GlobalResponseClasss> getAddressUpdateResponse(@Part("user_id") RequestBody user_id,
                                                        @Part("token") RequestBody token,
                                                        @Part("address") RequestBody address,
                                                        @Part("phone") RequestBody phone,
                                                        @Part("zip") RequestBody zip,
                                                        @Part("country") RequestBody country,
                                                        @Part("city") RequestBody city,
                                                        @Part("state") RequestBody state);

    /**
     * shipping_address and payment_method go as plain text parts, and the reply carries only the
     * shared GlobalResponseClasss result.
     */
    @Multipart
    @POST("cartFinish")
    Call<GlobalResponseClasss> orderSubmitResponse(@Part("user_id") RequestBody user_id,
                                                   @Part("token") RequestBody token,
                                                   @Part("shipping_address") RequestBody shipping_address,
                                                   @Part("payment_method") RequestBody payment_method);

    /**
     * start, which the other list calls below also take, is sent as a text part to page through
     * results.
     */
    @Multipart
    @POST("myOrders")
    Call<MyOrderClass> myOrderListResponse(@Part("user_id") RequestBody user_id,
                                           @Part("token") RequestBody token,
                                           @Part("start") RequestBody start);


    /**
     * order_id picks a single order, and the reply type OrderDetailClass differs from the list
     * type MyOrderClass.
     */
    @Multipart
    @POST("orderDetail")
    Call<OrderDetailClass> getOrderDetailResponse(@Part("user_id") RequestBody user_id,
                                                  @Part("token") RequestBody token,
                                                  @Part("order_id") RequestBody order_id);

    @Multipart
    @POST("getSubCategoryProducts")
    Call<CategoryProductClass> categoryProductListResponse(@Part("user_id") RequestBody user_id,
                                                           @Part("token") RequestBody token,
                                                           @Part("sub_category_id") RequestBody category_id,
                                                           @Part("start") RequestBody start);

    /**
     * Parts are written to the body in parameter order, so start comes before brand_id, but the
     * server still gets each one by field name.
     */
    @Multipart
    @POST("getBrandProducts")
    Call<BrandProduct> getBrandProduct(@Part("user_id") RequestBody user_id,
                                       @Part("token") RequestBody token,
                                       @Part("start") RequestBody start,
                                       @Part("brand_id") RequestBody brand_id);


    /**
     * Sends category and start after the identity parts, and the reply is parsed as
     * SubCategoryClass.
     */
    @Multipart
    @POST("productSubCategories")
    Call<SubCategoryClass> subCategory(@Part("user_id") RequestBody user_id,
                                       @Part("token") RequestBody token,
                                       @Part("category") RequestBody category,
                                       @Part("start") RequestBody start);

    /**
     * Returns the filter options; getFilterProducts below sends the chosen category_id, brand_id
     * and keyword.
     */
    @Multipart
    @POST("getFilters")
    Call<FilterListClass> getFilterListResponse(@Part("user_id") RequestBody user_id,
                                                @Part("token") RequestBody token);

    @Multipart
    @POST("getFilterProducts")
    Call<FilterProductClass> getFilterProductsListResponse(@Part("user_id") RequestBody user_id,
                                                           @Part("token") RequestBody token,
                                                           @Part("category_id") RequestBody category_id,
                                                           @Part("brand_id") RequestBody brand_id,
                                                           @Part("keyword") RequestBody keyword,
                                                           @Part("start") RequestBody start);

    /**
     * The new and featured product lists share ProductClass and the same three parts.
     */
    @Multipart
    @POST("newProducts")
    Call<ProductClass> getNewProductListResponse(@Part("user_id") RequestBody user_id,
                                               @Part("token") RequestBody token,
                                               @Part("start") RequestBody start);


    /**
     * Same request shape as newProducts, with only the endpoint path different.
     */
    @Multipart
    @POST("featuredProducts")
    Call<ProductClass> getfeaturedProductListResponse(@Part("user_id") RequestBody user_id,
                                               @Part("token") RequestBody token,
                                               @Part("start") RequestBody start);
}
