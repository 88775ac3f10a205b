/*
 * Dispatches data-source requests to DMI methods and writes each result to the HTTP response as
 * JSON. execute passes the request to toExecute. toExecute first calls validateDMIMethodLogin,
 * which resolves the method to call and checks login. It then takes one of two paths. The custom
 * path, toCustomOper, calls the resolved method by reflection and can save uploaded files or
 * stream a download. The standard path handles fetch, add, update and remove through the data
 * source's MyQDPDMI. Two static tables set up at class load drive the first path: default method
 * ids per operation type, and the parameter types that are passed in rather than built from
 * request data.
 */
package com.dranenex.myqdp.servlet.core;

import com.dranenex.myqdp.dmi.base.MyQDPDMI;
import com.dranenex.myqdp.entity.myqdp.ds.DMIMethodInvokeMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceManager;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMethodMeta;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.base.MyQDPServlet;
import com.dranenex.myqdp.servlet.file.FileDownloadUtils;
import com.dranenex.myqdp.servlet.file.FileUploadUtils;
import com.dranenex.myqdp.servlet.meta.DSRequest;
import com.dranenex.myqdp.servlet.meta.DSResponse;
import com.dranenex.myqdp.servlet.meta.DownloadRequest;
import com.dranenex.myqdp.servlet.meta.FetchRequest;
import com.dranenex.myqdp.servlet.meta.UpdateRequest;
import com.dranenex.myqdp.servlet.meta.UpdateResponse;
import com.dranenex.myqdp.servlet.meta.UploadRequest;
import com.dranenex.myqdp.servlet.types.OperationType;
import com.dranenex.reflect.annotation.RpcClass;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "DMIServlet", urlPatterns = { "/DMIServlet" })
@RpcClass("DMIServlet")
public class DMIServlet extends MyQDPServlet {
	private static final long serialVersionUID = 1L;
	// Supplies the method id used when a request carries no operId, e.g. an UPDATE request with no
	// operId resolves to "toExecuteUpdate".
	private static Map<OperationType, String> dmiOperaTypeMethodMap = new HashMap<OperationType, String>();
	// toCustomOper builds a request-data object only for a parameter whose class is absent here.
	// Matching is by exact class, so a parameter declared as HashMap is not treated as Map.
	private static List<Class<?>> dmiMethodParamTypeList = new ArrayList<Class<?>>();

	static {
		dmiOperaTypeMethodMap.put(OperationType.FETCH, "toExecuteFetch");
		dmiOperaTypeMethodMap.put(OperationType.ADD, "toExecuteAdd");
		dmiOperaTypeMethodMap.put(OperationType.UPDATE, "toExecuteUpdate");
		dmiOperaTypeMethodMap.put(OperationType.REMOVE, "toExecuteRemove");
		dmiOperaTypeMethodMap.put(OperationType.CUSTOM, "toExecuteCustom");

		dmiMethodParamTypeList.add(DSRequest.class);
		dmiMethodParamTypeList.add(FetchRequest.class);
		dmiMethodParamTypeList.add(UpdateRequest.class);
		dmiMethodParamTypeList.add(UploadRequest.class);
		dmiMethodParamTypeList.add(DownloadRequest.class);
		dmiMethodParamTypeList.add(DataSourceMeta.class);
		dmiMethodParamTypeList.add(Map.class);
		dmiMethodParamTypeList.add(List.class);
		dmiMethodParamTypeList.add(Person.class);
	}

	// Returns the static list itself, so changes made by a caller alter how toCustomOper treats
	// parameters everywhere.
	public static List<Class<?>> getDmiMethodParamTypeList() {
		return dmiMethodParamTypeList;
	}

	@Override
	protected void execute(DSRequest dsrequest, HttpServletRequest req, HttpServletResponse resp)
			throws CustomException {
		toExecute(dsrequest, req, resp);
	}

	// The method id is looked up first in the data source's own method map, then in
	// DataSourceManager.dmiMethodMap under the data source's DMI key. The login check runs only
	// after a method is found, so an unknown id is reported before a missing login.
	private DMIMethodInvokeMeta validateDMIMethodLogin(DSRequest dsrequest) throws CustomException {
		long t = System.currentTimeMillis();
		String operId = dsrequest.getOperId();
		if (StringUtils.isNull(operId)) {
			operId = dmiOperaTypeMethodMap.get(dsrequest.getOperType());
			if (StringUtils.isNull(operId)) {
				// Reached when the operation type has no entry in dmiOperaTypeMethodMap, including
				// a null type.
				throw new CustomException("", "操作类型未【" + dsrequest.getOperType() + "】定义！");

			}
		}
		DataSourceMeta dsMeta = dsrequest.getDs();

		DataSourceMethodMeta methodMeta = dsMeta.getDsMethodMap().get(operId);

		DMIMethodInvokeMeta invokeMethod = null;
		if (methodMeta != null) {
			invokeMethod = methodMeta.getInvokeMeta();
		} else {
			// A data source with no DMI configured can only run methods from its own method map.
			if (dsMeta.getDmi() == null) {
				throw new CustomException("", "没有找到【" + operId + "】方法！数据源【" + dsMeta.getName() + "】没有配置DMI");
			}
			invokeMethod = DataSourceManager.dmiMethodMap.get(dsMeta.getDmi()).get(operId);
		}
		if (invokeMethod == null) {
			throw new CustomException("", "方法调用Id[" + operId + "]在DMI中【" + dsMeta.getDmi() + "】不存在！");
		}
		Person loginPerson = dsrequest.getLoginPerson();

		System.err.println(invokeMethod + ">validateDMIMethodLogin使用时间：" + (System.currentTimeMillis() - t));
		// Only methods flagged as login-required reject a request that has no login person.
		if (invokeMethod.isLoginRequire() && loginPerson == null) {
			throw new CustomException("", "x-用户未登录！");
		}
		return invokeMethod;
	}

	// Builds arguments from the request and calls the method. Upload results are replaced by
	// FileUploadUtils.saveFile before being wrapped by getDSResponse and written as JSON. Download
	// results are handed to FileDownloadUtils, and nothing more is written here.
	public static void toCustomOper(DSRequest dsrequest, DMIMethodInvokeMeta invokeMethod, HttpServletResponse resp)
			throws CustomException {
		long t = System.currentTimeMillis();
		Class[] paramClazzs = invokeMethod.getParameterTypes();
		// Row maps exist only for update-style requests; any other request passes null for them.
		List<Map<String, String>> dataMaps = (dsrequest instanceof UpdateRequest)
				? ((UpdateRequest) dsrequest).getDatas()
				: null;
		Object result = null;
		if (paramClazzs != null && paramClazzs.length > 0) {

			Object jpaData = null;
			List<?> jpaDatas = null;
			int paramLen = paramClazzs.length;
			Type[] types = null;
			// Scans the parameters in declared order. Only the first non-standard entity parameter
			// is built; a List parameter before or after it is converted too.
			for (int i = 0; i < paramLen; i++) {
				Class<?> clazz = paramClazzs[i];
				if (clazz == List.class) {
					if (types == null) {
						types = invokeMethod.getMethod().getGenericParameterTypes();
					}
					// element type name taken from the List's generic signature
					String type = types[i].toString();
					// For a parameter declared List<com.x.Foo>, the text is
					// "java.util.List<com.x.Foo>". Cutting after "<" and dropping the last
					// character leaves "com.x.Foo". A raw List has no "<" and is rejected.
					int index = type.indexOf("<");
					if (index < 0) {
						throw new CustomException("", "参数List应该增加泛型");
					}
					type = type.substring(index + 1, type.length() - 1);
					System.err.println("type===" + type);
					// Element types whose names start with "java" get no conversion, so jpaDatas
					// stays null and the raw row maps are passed instead.
					if (!StringUtils.isNull(type) && !type.startsWith("java")) {
						Class<?> typeClass = null;
						try {
							typeClass = Class.forName(type);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							throw new CustomException("", "参数List<" + type + ">泛型不正确！");
						}
						jpaDatas = dsrequest.getJpaDatas(typeClass, dataMaps);
					}
				} else if (jpaData == null && !getDmiMethodParamTypeList().contains(clazz)) {
					jpaData = dsrequest.getJpaData(clazz);
				}
			}
			if (jpaData != null) {
				System.err.println("jpaData------>" + jpaData);
			}
			if (jpaDatas != null) {
				System.err.println("jpaDatas------>>" + jpaDatas);
			}
			// The same seven candidates are always passed in this order. The List slot carries the
			// raw maps only when no typed list was built.
			result = invokeMethod.execute(new Object[] { dsrequest, dsrequest.getDs(), dsrequest.getLoginPerson(),
					dsrequest.getData(), (jpaDatas == null ? dataMaps : null), jpaData, jpaDatas });
		} else {
			// A method with no parameters is called without any of the request-derived values.
			result = invokeMethod.call();
		}
		long t2 = System.currentTimeMillis();
		System.err.println(t2 - t + ">返回结果：" + result);
		if (dsrequest instanceof UploadRequest) {
			result = FileUploadUtils.saveFile((UploadRequest) dsrequest, result,
					((UploadRequest) dsrequest).getFileItems(), dsrequest.getData(),
					dsrequest.getHttpRequest(), resp);
		} else if (dsrequest instanceof DownloadRequest) {
			FileDownloadUtils.download((DownloadRequest) dsrequest, result, dsrequest.getHttpRequest(), resp);
			return;
		}
		// The result is wrapped through getDSResponse, so a null result still produces an empty
		// JSON response.
		String json = getDSResponse(result, dsrequest).toJson();
		try {
			resp.getWriter().write(json);
		} catch (IOException e) {
			throw new CustomException(e);
		}
	}

	// A null result gives an empty DSResponse, and a result that is already a DSResponse is
	// returned as is. Otherwise FETCH results are wrapped in DSResponse and results of every other
	// type in UpdateResponse.
	public static DSResponse getDSResponse(Object result, DSRequest dsr) {
		if (result == null)
			return new DSResponse();
		if (result instanceof DSResponse)
			return (DSResponse) result;
		if (dsr.getOperType() == OperationType.FETCH) {
			return new DSResponse(result);
		} else {
			return new UpdateResponse(result);
		}

	}

	public static void main(String[] args) {
		try {
			Person p = Person.class.newInstance();
			p.setIdcar("asdf但是");
			Method m = Person.class.getMethod("getIdcar");
			System.err.println(m.invoke(p));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A non-empty operId always takes the custom path, whatever the operation type, and so does the
	// CUSTOM type with its resolved method. Otherwise the request must be a FetchRequest for FETCH,
	// or an UpdateRequest for the other types, or the cast fails.
	protected void toExecute(DSRequest dsrequest, HttpServletRequest req, HttpServletResponse resp)
			throws CustomException {
		// A null request only prints a message; nothing is written to the response.
		if (dsrequest == null) {
			System.err.println("DMI中dsrequest为空异常！");
			return;
		}
		String operId = dsrequest.getOperId();
		DataSourceMeta dsMeta = dsrequest.getDs();
		// Validation runs before branching, so standard operations also fail when their default
		// method cannot be resolved or login is missing.
		DMIMethodInvokeMeta methodInvoke = validateDMIMethodLogin(dsrequest);
		if (!StringUtils.isNull(operId) || dsrequest.getOperType() == OperationType.CUSTOM) {
			toCustomOper(dsrequest, methodInvoke, resp);
			return;
		}
		OperationType operaType = dsrequest.getOperType();
		if (operaType == OperationType.FETCH) {
			FetchRequest fetchRequest = (FetchRequest) dsrequest;
			MyQDPDMI dmi = dsMeta.getQdpDMI();
			QueryResult<?> qr = dmi.toExecuteFetch(fetchRequest);
			// A null query result leaves the response body empty.
			if (qr == null)
				return;
			DSResponse fetchResponse = new DSResponse(qr);
			fetchResponse.setHttpResponse(resp);
			String json = fetchResponse.toJson();
			System.err.println("查询返回的json=" + json);
			try {
				resp.getWriter().write(json);
			} catch (IOException e) {
				throw new CustomException(e);
			}
		} else {
			long t = System.currentTimeMillis();
			UpdateRequest updateRequest = (UpdateRequest) dsrequest;
			System.err.println("更新操作类型：" + operaType + "+==" + updateRequest.getData());
			System.err.println("请求的客户端类型：" + updateRequest.getClientType());
			MyQDPDMI dmi = dsMeta.getQdpDMI();
			// The response starts out holding the request data. ADD and UPDATE replace it with the
			// DMI's return value. For REMOVE any return value is ignored, and the seeded object is
			// serialised.
			UpdateResponse updateResponse = new UpdateResponse(updateRequest.getData());
			updateResponse.setHttpResponse(resp);
			if (OperationType.ADD == operaType) {
				updateResponse = dmi.toExecuteAdd(updateRequest, updateResponse);
			} else if (OperationType.UPDATE == operaType) {
				updateResponse = dmi.toExecuteUpdate(updateRequest, updateResponse);
			} else if (OperationType.REMOVE == operaType) {
				dmi.toExecuteRemove(updateRequest, updateResponse);
			}
			String json = updateResponse.toJson();
			try {
				resp.getWriter().write(json);
			} catch (IOException e) {
				throw new CustomException(e);
			}
			System.err.println("xxxx返回的json：" + json);
			long t1 = System.currentTimeMillis();
			System.err.println("业务操作耗时1：" + (t1 - t));
		}
	}
}
