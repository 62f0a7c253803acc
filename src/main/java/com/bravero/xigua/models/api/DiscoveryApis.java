/*
 * Static request helpers for the discovery page. Each helper builds an anonymous ApiParamBuilder
 * that names the response DTO class and adds the call's values as strings, then passes it with an
 * endpoint name to HttpApiBase.sendRequest. Some helpers wrap the caller's delegate in an
 * ApiDelegateDecorator whose onDataParsed hook works on the parsed DTO first. There, the first
 * pages of talent and popular users are saved to caches, and each recommendation entry gets its
 * nested user's id.
 */
package com.bravero.xigua.models.api;

import com.c.a.a.k;
import com.bravero.xigua.http.dto.BannerList;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DiscoverySubjects;
import com.bravero.xigua.http.dto.DiscoveryUsers;
import com.bravero.xigua.http.dto.RecommendUser;
import com.bravero.xigua.http.dto.RecommendationUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiDelegateDecorator;
import com.bravero.xigua.models.api.HttpApiBase.ApiParamBuilder;
import com.bravero.xigua.models.api.HttpApiBase.RequestDelegate;

// 发现页相关Api
public class DiscoveryApis {

	/**
	 * Only static methods are offered, so instances cannot be made.
	 */
	private DiscoveryApis() {}

	/**
	 * 颇具talent的用户
	 */
	public static void requestTalentUsersByType(final int pageIndex, final int count,
			final String typeId,RequestDelegate delegate) {
		ApiParamBuilder paramBuilder = new ApiParamBuilder() {

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return DiscoveryUsers.class;
			}

			@Override
			public void addParams(k params) {
				params.a("count", Integer.valueOf(count).toString());
				params.a("page_index", Integer.valueOf(pageIndex).toString());
				params.a("talent_type_id", typeId);
			}
		};
        // The decorator lets the first page be cached before the caller's delegate gets the data.
        HttpApiBase.sendRequest("talent_users_by_type", paramBuilder, new ApiDelegateDecorator(delegate) {

			@Override
			public void onDataParsed(BaseDTO data) {
				// Only a successful page 0 is saved, replacing the cache for this typeId; later
				// pages are passed on without touching the cache.
				if (data.isSucceeded() && pageIndex == 0) {
					DiscoveryUsers users = (DiscoveryUsers) data;
					CacheApis.getTalentsCacheById(typeId).save(users.users);
				}
			}
		});
	}
	
	/**
	 * 发现页图片
	 * */
	public static void requestImages(final int randIndex, final int pageIndex,final int count,final long time,
			RequestDelegate delegate) {

		ApiParamBuilder paramBuilder = new ApiParamBuilder() {

			@Override
			public Class<? extends BaseDTO> getParseClazz() {
				return DiscoverySubjects.class;
			}

			@Override
			public void addParams(k params) {
				params.a("page_index", Integer.valueOf(pageIndex).toString());
				// A count of -1 leaves the count value out of the request entirely.
				if(count != -1){
					params.a("count",Integer.valueOf(count).toString());
				}
				// Likewise, a randIndex of -1 sends no rule_type.
				if(randIndex != -1){
					params.a("rule_type", Integer.valueOf(randIndex).toString());
				}
				params.a("time",String.valueOf(time));
			}
		};
        // The caller's delegate is used directly, so no caching or post-processing happens for
        // images.
        HttpApiBase.sendRequest("popular_images_tag_new", paramBuilder, delegate);
	}
	
	/**
	 * 发现  在特定标签下面推荐用户
	 */
	public static void requestRecommendUsers(final String id,final int randRule,final int pageIndex,final int pageCount,long time, RequestDelegate delegate) {
        ApiParamBuilder paramBuilder = new ApiParamBuilder() {
            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return RecommendUser.class;
            }

            @Override
            public void addParams(k params) {
                // The current user's id is sent along with the banner id, so results depend on the
                // logged-in account.
                params.a("user_id", CurrentUserApis.getCurrentUserId());
                params.a("page_index",Integer.valueOf(pageIndex).toString());
                params.a("count",String.valueOf(pageCount));
                params.a("find_rule",String.valueOf(randRule));
                params.a("banner_id",id);
                params.a("find_type","200");
                params.a("time",String.valueOf(time));
            }
        };
        // Each recommendation must carry its own id, copied from its user, before the caller sees
        // the list.
        HttpApiBase.sendRequest("find_tag_user", paramBuilder, new ApiDelegateDecorator(delegate){

			@Override
			public void onDataParsed(BaseDTO data) {
				if(data!=null && data.isSucceeded()){
					RecommendUser result = (RecommendUser)data;
					if(result.recommendations!=null) {
						// The loop assumes every recommendation has a non-null user; for example,
						// an entry whose user.id is "42" gets id "42".
						for(int i = 0;i < result.recommendations.size();i++){
							result.recommendations.get(i).id = result.recommendations.get(i).user.id;
						}
					}
				}
			}
        	
        });
    }
	
	/**
	 * 推荐关注
	 * */
	public static void requestUsers(final int ruleOn,final int ruleType,final int pageIndex,final int pageCount,long time, RequestDelegate delegate) {
        // This four-argument overload of requestUsers differs from the two-argument overload below
        // in endpoint, DTO class and parameters.
        ApiParamBuilder paramBuilder = new ApiParamBuilder() {
            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return RecommendationUser.class;
            }

            @Override
            public void addParams(k params) {
                params.a("user_id", CurrentUserApis.getCurrentUserId());
                params.a("page_index",Integer.valueOf(pageIndex).toString());
                params.a("count",String.valueOf(pageCount));
                params.a("rule_type",String.valueOf(ruleType));
                params.a("rule_on",String.valueOf(ruleOn));
                params.a("time",String.valueOf(time));
            }
        };
        HttpApiBase.sendRequest("find_users", paramBuilder, new ApiDelegateDecorator(delegate){

			@Override
			public void onDataParsed(BaseDTO data) {
				// Same id copying as in requestRecommendUsers, applied to the RecommendationUser
				// list returned by find_users.
				if(data!=null && data.isSucceeded()){
					RecommendationUser result = (RecommendationUser)data;
					if(result.recommendations!=null) {
						for(int i = 0;i < result.recommendations.size();i++){
							result.recommendations.get(i).id = result.recommendations.get(i).user.id;
						}
					}
				}
				
			}
        	
        });
    }
	
	/**
	 * 大家热议的用户
	 * */
	public static void requestUsers(final int pageIndex, RequestDelegate delegate) {
        ApiParamBuilder paramBuilder = new ApiParamBuilder() {
            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return DiscoveryUsers.class;
            }

            @Override
            public void addParams(k params) {
                params.a("user_id", CurrentUserApis.getCurrentUserId());
                params.a("page_index",Integer.valueOf(pageIndex).toString());
            }
        };

        // Successful first pages of popular users are saved to the discovery users cache.
        HttpApiBase.sendRequest("popular_users", paramBuilder, new ApiDelegateDecorator(delegate) {
            @Override
            public void onDataParsed(BaseDTO data) {
                if (data.isSucceeded() && pageIndex == 0) {
                    DiscoveryUsers result = (DiscoveryUsers) data;
                    CacheApis.getDiscoveryUsersCache().save(result.users);
                }
            }
        });
    }
	
    /**
	 * banner
	 * */
	public static void requestBanner(RequestDelegate delegate) {
        ApiParamBuilder paramBuilder = new ApiParamBuilder() {
            @Override
            public Class<? extends BaseDTO> getParseClazz() {
                return BannerList.class;
            }

            // No values are added, so the banner request carries only what sendRequest itself
            // supplies.
            @Override
            public void addParams(k params) {
            	
            }

        };
        HttpApiBase.sendRequest("popular_banner", paramBuilder, delegate);

	}
	
}
