package app.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * コンテンツ情報Vo
 */
@EqualsAndHashCode
@ToString
public class ContentsVo  {
    /**
     * コンテンツ種別
     */
    public String contentType;
    /**
     * コンテンツURLリスト
     */
    public List<String> contentsUrls;
}
