/*
 * Converts a contents response into a list of ContentsVo, one per entry, copying the contents type
 * and the saved image URLs. The transaction hook only logs, so nothing is stored locally.
 */
package app.sync;

import java.util.ArrayList;

import jp.co.talvito.smart_receipt.api.entity.ContentsEntity;
import jp.co.talvito.smart_receipt.api.entity.ContentsResponse;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;
import app.model.ContentsVo;

/**
 * コンテンツ取得
 */
public class ContentsSync extends AbstractApiHandler
{
    /**
     * 結果を作成
     * @param data 取得データ
     */
    @Override
    public Object buildResult(Object data)
    {
        AppUtils.logDebug("start");

        ContentsResponse response = (ContentsResponse)data;
        ArrayList<ContentsVo> contentResultList = new ArrayList<ContentsVo>();

        // A null response, null contents or an empty contents list all return an empty list, never
        // null.
        if(null != response && null != response.getContents() && !response.getContents().isEmpty()){
            for (ContentsEntity entity : response.getContents()) {
                ContentsVo contentsVo = new ContentsVo();
                contentsVo.contentType = entity.getContentsType();
                // The URL value is assigned exactly as the entity returns it.
                contentsVo.contentsUrls = entity.getContentsImageSavedFileUrls();
                contentResultList.add(contentsVo);
            }
        }
        return contentResultList;
    }

    /**
     * トランザクション処理
     * @param data 処理データ
     */
    @Override
    public void processInTransaction(Object data)
    {
        AppUtils.logDebug("start");
    }
}
