/*
 * DMI bean exampleDMI whose methods are called by operation id. loginId signs a person in and
 * needs no prior login; upload tells the servlet to store incoming files in a directory under the
 * system temp dir; download names a file in that same directory to stream back.
 */
package com.dranenex.example;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.service.power.PersonManager;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.file.FileDownloadMeta;
import com.dranenex.myqdp.servlet.file.FileUploadMeta;
import com.dranenex.myqdp.servlet.meta.DSRequest;
import com.dranenex.myqdp.servlet.meta.Myqdp;
import com.dranenex.myqdp.servlet.meta.UploadRequest;
import com.dranenex.myqdp.server.utils.file.FileUtils;
import com.dranenex.myqdp.utils.HttpUtils;

import java.io.File;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 应用端DMI示例：登录、上传、下载
 */
@Service("exampleDMI")
public class ExampleDMI {

	/** 上传文件存放目录 */
	public static final String FILE_DIR = new File(System.getProperty("java.io.tmpdir"), "myqdp-files").getPath();

	/**
	 * 按用户名、密码登录，登录人员及其第一个应用的资源放入会话
	 */
	@Myqdp(loginRequire = false)
	public Person loginId(DSRequest request, Map<String, String> data) throws CustomException {
		// The manager is looked up at call time through HttpUtils rather than injected into the
		// bean.
		PersonManager personManager = HttpUtils.getImpletion(PersonManager.class, "personManager");
		personManager.login(data.get("userName"), data.get("password"));
		// Resources are loaded for the first configured application id, so the person in the
		// session starts in that application.
		Person person = personManager.getPersonResource1(data.get("userName"), MyqdpEncryptFactory.get().getAppIds()[0]);
		SessionUtils.setPerson(request.getSession(), person);
		return person;
	}

	/**
	 * 上传的文件存到FILE_DIR
	 */
	public FileUploadMeta upload(UploadRequest request) throws CustomException {
		// The directory is created on each upload, so the first upload also works when it does not
		// exist yet; the returned meta tells the servlet where to save.
		FileUtils.createDirectory(FILE_DIR);
		return new FileUploadMeta(FILE_DIR);
	}

	/**
	 * 下载FILE_DIR中名为fileName的文件
	 */
	public FileDownloadMeta download(Map<String, String> data) {
		// getName() keeps only the last path element, for example a/b.txt becomes b.txt, so the
		// file is looked up directly in FILE_DIR; setIsinline(false) gives the attachment
		// disposition the download test checks.
		return new FileDownloadMeta(FILE_DIR, new File(data.get("fileName")).getName()).setIsinline(false);
	}
}
