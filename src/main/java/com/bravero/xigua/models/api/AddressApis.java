/*
 * Static wrappers for address-book requests that add, list, update and remove a user's addresses.
 * Add, update and list go through sendSecureRequest, while remove uses sendRequest. Add and update
 * share AddressRequestBuilder, which turns an XGAddress into request fields, and update appends
 * the address_id on top. Invalid input trips an assert and returns without sending, so the
 * delegate is not called in that case. A successful add writes the server-assigned id back into
 * the caller's XGAddress before the delegate is notified.
 */
package com.bravero.xigua.models.api;

import android.text.TextUtils;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.Addresse;
import com.bravero.xigua.http.dto.Addresses;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGAddress;

public class AddressApis extends HttpApiBase {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private AddressApis() {
    }

    public static void addAddress(final XGAddress address, RequestDelegate delegate) {
        // name, address and phoneNumber are required because AddressRequestBuilder always sends
        // them; with assertions disabled the call silently returns and the delegate hears nothing.
        if (address == null || address.name == null || address.address == null || address.phoneNumber == null) {
            assert false;
            return;
        }
        sendSecureRequest("add_address", new AddressRequestBuilder(address) {

            // Makes the reply parse as Addresse so the callback below can cast it.
            public Class<? extends BaseDTO> getParseClazz() {
                return Addresse.class;
            }
        }, new ApiDelegateDecorator(delegate) {

            public void onRequestComplete(BaseDTO baseDTO) {
                if (baseDTO.isSucceeded()) {
                    Addresse addresses = (Addresse) baseDTO;
                    // Copying the new id into the caller's object lets it later be passed to
                    // updateAddress, which rejects a null id.
                    address.id = addresses.addresse.id;
                }
                // Forwarded only after the id is set, so the wrapped delegate sees the updated
                // address.
                super.onRequestComplete(baseDTO);
            }
        });
    }

    public static void removeAddress(final String addressId, RequestDelegate delegate) {
        if (TextUtils.isEmpty(addressId)) {
            assert false;
            return;
        }
        sendRequest("remove_address", new ApiParamBuilder() {

            public void addParams(k params) {
                params.a("address_id", addressId);
            }
        }, delegate);
    }

    public static void requestAddresses(RequestDelegate delegate) {
        sendSecureRequest("address_list", new ApiParamBuilder() {

            public Class<? extends BaseDTO> getParseClazz() {
                return Addresses.class;
            }
        }, delegate);
    }

    public static void updateAddress(final XGAddress address, RequestDelegate delegate) {
        if (address == null || address.name == null || address.address == null || address.phoneNumber == null
                || address.id == null) {
            assert false;
            return;
        }
        sendSecureRequest("update_address", new AddressRequestBuilder(address) {

            public void addParams(k params) {
                // Reuses the add fields, then appends the id that identifies which stored address
                // to change.
                super.addParams(params);
                params.a("address_id", address.id);
            }
        }, delegate);
    }

    static class AddressRequestBuilder extends ApiParamBuilder {

        public final XGAddress mAddress;

        public AddressRequestBuilder(XGAddress address) {
            mAddress = address;
        }

        /**
         * Optional fields are sent only when present: province needs both the object and its id,
         * and city needs only its name. isDefault is always sent as the string true or false.
         */
        public void addParams(k params) {
            params.a("name", mAddress.name);
            if (mAddress.province != null && mAddress.province.id != null) {
                params.a("province_id", mAddress.province.id);
            }
            if (mAddress.city != null) {
                if (mAddress.city.name != null) {
                    params.a("city_name", mAddress.city.name);
                }
            }
            if (mAddress.postcode != null) {
                params.a("postcode", mAddress.postcode);
            }
            params.a("address", mAddress.address);
            params.a("phone_number", mAddress.phoneNumber);
            params.a("default", mAddress.isDefault?"true":"false");
        }
    }
}
