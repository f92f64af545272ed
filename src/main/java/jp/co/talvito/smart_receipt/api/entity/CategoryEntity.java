/*
 * One category with a code, a name and a nullable Integer price; Lombok supplies the accessors,
 * equality and toString.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/***
 * カテゴリ
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CategoryEntity {

    private String categoryCode;
    private String categoryName;
    private Integer categoryPrice;
}
