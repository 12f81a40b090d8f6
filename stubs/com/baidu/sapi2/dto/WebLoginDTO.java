// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.dto.WebLoginDTO): how a sign-in page starts.
package com.baidu.sapi2.dto;

public class WebLoginDTO {

    public String loginType;
}
